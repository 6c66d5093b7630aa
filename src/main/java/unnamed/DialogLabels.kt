package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import mimedex.tetralink.R

/** RoIPApp's fixed dialog button labels, in its order: SDS, private call, emergency position. */
object DialogButtonLabels {
    @JvmField val sdsAckLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.sds_ack)) }
    @JvmField val cancelLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.cancel)) }
    @JvmField val privateCallAckLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.sds_ack)) }
    @JvmField val privateCallCancelLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.cancel)) }
    @JvmField val positionConfirmLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.confirm)) }
    @JvmField val positionCancelLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.cancel)) }
}

/** RoIPApp's fixed dialog titles and text: the SDS title, the emergency position title and question. */
object DialogTitleTexts {
    @JvmField val sdsDialogTitle: @Composable () -> Unit = { Text(stringResource(R.string.sds_dialog_title), style = MaterialTheme.typography.headlineSmall) }
    @JvmField val positionDialogTitle: @Composable () -> Unit = { Text(stringResource(R.string.emergency_position), style = MaterialTheme.typography.headlineSmall) }
    @JvmField val positionDialogText: @Composable () -> Unit = { Text(stringResource(R.string.confirm_send_position), style = MaterialTheme.typography.bodyMedium) }
}

/** Icon of the password visibility toggle: it shows what a tap will do. */
fun passwordVisibilityIcon(passwordVisible: MutableState<Boolean>): @Composable () -> Unit = {
    Icon(if (passwordVisible.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility, contentDescription = null)
}
