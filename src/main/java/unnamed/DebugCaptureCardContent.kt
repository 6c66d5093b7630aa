/*
 * Draws the card that turns audio capture on or off, with a status line under the label and, when
 * capture is on and a path is known, the captured file names and a pull command. The function
 * holds no state of its own. The switch reports its new value through callback, and the caller
 * must pass the updated enabled flag back in before the status text or the file list changes.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun DebugCaptureCardContent(
    enabled: Boolean,
    path: String,
    callback: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the label column all the width the switch leaves free, so long status
            // text wraps instead of pushing the switch out of the row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                Text(
                    text = "Audio Capture",
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = if (enabled) "Capturing TX + RX audio" else "Disabled",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            DpadSwitch(checked = enabled, onCheckedChange = callback)
        }

        // Both conditions must hold: with capture enabled but an empty path, no file hints or
        // command are shown.
        if (enabled && path.isNotEmpty()) {
            Text(
                text = "TX: TX_pre_acelp.raw, TX_acelp.bin",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Text(
                text = "RX: RX_decoded.raw, RX_acelp.bin",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // The command uses the primary color so it stands out from the hints; for example, the
            // path /sdcard/cap gives the text "adb pull /sdcard/cap".
            Text(
                text = "adb pull $path",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.primary
            )
        }
    }
}
