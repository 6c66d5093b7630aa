package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import mimedex.tetralink.data.model.SdsMessage
import java.text.SimpleDateFormat
import java.util.Date

/**
 * SdsMessageRow
 *
 * Shows an SDS message's formatted timestamp, dimmed, above its text.
 *
 * @param timeFormat Format for the message timestamp.
 * @param message The message to show.
 */
@Composable
fun ColumnScope.SdsMessageRow(
    timeFormat: SimpleDateFormat,
    message: SdsMessage
) {
    // timestamp is taken as epoch milliseconds; SimpleDateFormat is not thread-safe, so share the
    // instance only on one thread.
    val time = timeFormat.format(Date(message.timestamp))

    // Alpha 0.6 dims the time below the message text.
    Text(
        text = time,
        color = Color.White.copy(alpha = 0.6f),
        fontSize = 13.sp
    )
    Spacer(Modifier.height(8.dp))
    // No color is set, so the text takes the surrounding content color.
    Text(
        text = message.text,
        fontSize = 15.sp
    )
}
