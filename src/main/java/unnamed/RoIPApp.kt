package unnamed

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.time.Instant
import kotlinx.coroutines.flow.receiveAsFlow

import mimedex.tetralink.R
import mimedex.tetralink.data.model.CallState
import mimedex.tetralink.data.model.PrivateCallInfo
import mimedex.tetralink.data.model.SdsMessage
import mimedex.tetralink.ui.MainViewModel

/**
 * Root screen: animated main content plus three dialogs, for SDS, private call and emergency
 * position. The emergency dialog shows only while showDialog is true, and its confirm button runs
 * onConfirm.
 */
@Composable
fun RoIPApp(
    model: MainViewModel,
    showDialog: Boolean = false,
    onDismiss: () -> Unit = {},
    onConfirm: () -> Unit = {}
) {
    val context = LocalContext.current
    val screenState by model.screenStateFlow.collectAsState()
    val txState by model.radioCallStateFlow.collectAsState()
    val liveCallState by model.privateCallStateFlow.collectAsState()
    // Two sources write this: the privateCallAlert channel and liveCallState, which keeps it only
    // while an incoming call rings.
    var privateCallAlert by remember { mutableStateOf<PrivateCallInfo?>(null) }

    // SDS Dialog state
    var sdsAlert by remember { mutableStateOf<SdsMessage?>(null) }

    // Collect SDS messages
    LaunchedEffect(Unit) {
        // A newer SDS message replaces the one on screen, so an earlier message not yet
        // acknowledged leaves the dialog.
        model.sdsMessages.collect { msg ->
            sdsAlert = msg
        }
    }

    // Collect private call alerts
    LaunchedEffect(Unit) {
        // receiveAsFlow leaves the channel open when collection ends, so the effect started again
        // after the screen is re-created (the view model and its channel stay) still receives.
        model.privateCallAlert.receiveAsFlow().collect { alert ->
            privateCallAlert = alert
        }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        // The content lambda renders its own state, not screenState, so the outgoing screen keeps
        // its state during the transition.
        AnimatedContent(
            targetState = screenState,
            transitionSpec = ScreenTransitions.spec,
            label = "screenTransition"
        ) { state ->
            AnimatedScreenContent(
                model,
                rememberUpdatedState(txState),
                context
            ).invoke(this, state, currentComposer, 0)
        }
    }

    // SDS Dialog
    sdsAlert?.let { sds ->
        AlertDialog(
            onDismissRequest = { sdsAlert = null },
            confirmButton = {
                TextButton(onClick = {
                    model.sendSdsAck(sds)
                    sdsAlert = null
                }) {
                    Text(stringResource(R.string.sds_ack))
                }
            },
            dismissButton = {
                TextButton(onClick = { sdsAlert = null }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.sds_dialog_title), style = MaterialTheme.typography.headlineSmall) },
            text = {
                Column {
                    Text(
                        text = "${sds.direction.name}: ISSI ${sds.fromIssi}",
                        style = MaterialTheme.typography.labelMedium
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(sds.text)
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(Instant.ofEpochMilli(sds.timestamp).toString(), style = MaterialTheme.typography.labelSmall)
                }
            }
        )
    }

    // Update the private call prompt whenever the call state or the private call changes
    LaunchedEffect(txState, liveCallState) {
        // Runs on every txState or liveCallState change and replaces any alert from the channel:
        // only a ringing incoming call keeps the prompt; anything else (null) closes it.
        privateCallAlert = liveCallState?.takeIf { !it.isOutgoing && txState == CallState.CALL_ALERT }
    }

    // onDismissRequest does nothing, so the prompt closes only when a button returns a new value
    // or liveCallState changes. A null result from a button leaves it open.
    privateCallAlert?.let { call ->
        AlertDialog(
            // The prompt is closed only through its buttons
            onDismissRequest = {},
            confirmButton = {
                TextButton(onClick = {
                    IncomingCallPromptActions.acceptAndOpen(model, privateCallAlert)?.let { privateCallAlert = it }
                }) { Text(stringResource(R.string.sds_ack)) }
            },
            dismissButton = {
                TextButton(onClick = {
                    IncomingCallPromptActions.decline(model, privateCallAlert)?.let { privateCallAlert = it }
                }) { Text(stringResource(R.string.cancel)) }
            },
            title = {
                Text(
                    text = if (!call.isOutgoing) {
                        PrivateCallLabels.callTypeLabel(LocalContext.current, call.isDuplex)
                    } else {
                        LocalContext.current.getString(R.string.incoming_private_call)
                    },
                    style = MaterialTheme.typography.headlineSmall,
                )
            },
            text = { CallerHeaderContent(call).invoke(currentComposer, 0) },
        )
    }

    // Emergency Confirmation Dialog
    if (showDialog) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(onClick = onConfirm) {
                    Text(stringResource(R.string.confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.emergency_position), style = MaterialTheme.typography.headlineSmall) },
            text = { Text(stringResource(R.string.confirm_send_position), style = MaterialTheme.typography.bodyMedium) }
        )
    }
}
