/*
 * Shows one settings row: a title, a one-line explanation and a switch bound to the private-call
 * auto-answer flag. The switch does not change any state itself. It passes onSettingsChanged a
 * copy of the settings with only that flag changed, so the switch moves only once the caller
 * stores the new settings and recomposes.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import mimedex.tetralink.data.model.AudioSettings

/**
 * Settings section for auto-answer on direct-setup (method=1) private calls.
 */
@Composable
fun ColumnScope.AutoAnswerSection(
    settings: AudioSettings,
    onSettingsChanged: (AudioSettings) -> Unit
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            // weight(1f) gives the text column all the width the switch does not need, which
            // pushes the switch to the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Auto-Answer",
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = "Automatically answer direct-setup (method=1) calls",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            DpadSwitch(
                checked = settings.privateCallAutoAnswer,
                onCheckedChange = { onSettingsChanged(settings.copy(privateCallAutoAnswer = it)) }
            )
        }
    }
}
