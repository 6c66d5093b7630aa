/*
 * Draws the centered content of a push-to-talk button, where the one transmitting flag switches
 * the microphone icon, the label text and their shared color together.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun PttButtonContent(transmitting: Boolean) {
    // Filling the whole parent and centering on both axes keeps the icon and label together in the
    // middle of whatever size the caller's button gives.
    Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        // The icon has a null content description, so screen readers skip it and rely on the text
        // label.
        Icon(
            imageVector = if (transmitting) Icons.Filled.Mic else Icons.Filled.MicOff,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = if (transmitting) Color.White else MaterialTheme.colorScheme.onPrimaryContainer,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The label's color follows the same rule as the icon's tint, so the two change together.
        Text(
            text = if (transmitting) "TRANSMITTING" else "Hold PTT to Talk",
            color = if (transmitting) Color.White else MaterialTheme.colorScheme.onPrimaryContainer,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
