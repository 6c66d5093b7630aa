/*
 * Renders one SdsMessage as a card body: a header row with direction and peer on the left,
 * optional status and time on the right, then the message text. Direction picks the icon, its tint
 * and whether the sender or the recipient is shown. The caller supplies the SimpleDateFormat, so
 * the time pattern and zone are set outside.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallMade
import androidx.compose.material.icons.filled.CallReceived
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import mimedex.tetralink.data.model.SdsMessage

@Composable
fun SdsMessageItemContent(
    message: SdsMessage,
    isIncoming: Boolean,
    showStatusIndicator: Boolean,
    timeFormat: SimpleDateFormat
) = Column(
    modifier = Modifier.padding(12.dp),
    verticalArrangement = Arrangement.Top,
) {
    // SpaceBetween pushes the two inner rows to opposite edges, so the time stays right-aligned
    // whatever the label length.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = if (isIncoming) Icons.Filled.CallReceived else Icons.Filled.CallMade,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = if (isIncoming) AppTheme.primaryColor else AppTheme.tertiaryColor
            )
            Spacer(modifier = Modifier.width(6.dp))
            // Incoming messages show fromIssi and outgoing ones toIssi, concatenated as-is; an
            // incoming message whose fromIssi is 1234 reads "From: 1234".
            val label = if (isIncoming) {
                "From: " + message.fromIssi
            } else {
                "To: " + message.toIssi
            }
            Text(
                text = label,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showStatusIndicator) {
                // The when has no else, so it compiles only while it covers every Status value; a
                // new value needs a branch here.
                val (statusIcon, statusColor) = when (message.status) {
                    SdsMessage.Status.PENDING -> Icons.Filled.Schedule to AppTheme.secondaryColor
                    SdsMessage.Status.SENT -> Icons.Filled.Done to AppTheme.primaryColor
                    SdsMessage.Status.DELIVERED -> Icons.Filled.DoneAll to AppTheme.tertiaryColor
                    SdsMessage.Status.FAILED -> Icons.Filled.Error to AppTheme.errorColor
                }
                // The status name is the content description, so screen readers announce PENDING,
                // SENT, DELIVERED or FAILED.
                Icon(
                    imageVector = statusIcon,
                    contentDescription = message.status.name,
                    modifier = Modifier.size(14.dp),
                    tint = statusColor,
                )
                Spacer(modifier = Modifier.width(4.dp))
            }
            // Date reads timestamp as milliseconds since the epoch, so a value in seconds would
            // show a time near 1970.
            Text(
                text = timeFormat.format(Date(message.timestamp)),
                fontSize = 13.sp,
                color = Color.White.copy(alpha = 0.6f)
            )
        }
    }
    Spacer(modifier = Modifier.height(4.dp))
    // Long messages are cut after four lines with an ellipsis; the header label has no such limit.
    Text(
        text = message.text,
        fontSize = 15.sp,
        color = Color.White.copy(alpha = 0.9f),
        overflow = TextOverflow.Ellipsis,
        maxLines = 4,
    )
}
