package unnamed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import mimedex.tetralink.data.model.SdsMessage

/** Top bar of the SDS screen: the "SDS Messages" title (SdsTitleLambda) and a back arrow. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SdsTopBar(onTopBarAction: () -> Unit) {
    TopAppBar(
        title = { SdsTitleLambda.INSTANCE.invoke(currentComposer, 0) },
        navigationIcon = {
            DpadIconButton(onClick = onTopBarAction) { Icon(Icons.Filled.ArrowBack, contentDescription = "Back") }
        }
    )
}

/**
 * Buttons of the message dialog: an incoming message can be answered (its sender becomes the
 * destination of the new-message tab), a sent one sent again; Close closes the dialog.
 */
@Composable
fun SdsDialogButtons(
    isIncoming: Boolean,
    message: SdsMessage,
    onDestinationChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onTabSelected: (Int) -> Unit,
    onSendClick: (String, String) -> Unit
) {
    if (isIncoming) {
        DpadTextButton(onClick = {
            onDestinationChange(message.fromIssi.toString())
            onTabSelected(0)
            onDismiss()
        }) { Text("Reply") }
    } else {
        DpadTextButton(onClick = {
            onSendClick(message.toIssi.toString(), message.text)
            onDismiss()
        }) { Text("Resend") }
    }
    DpadTextButton(onClick = onDismiss) { Text("Close") }
}

/** Delete button of the message dialog: hands the message id to onMessageAction. */
@Composable
fun SdsMessageActions(onMessageAction: (String) -> Unit, message: SdsMessage, onDismiss: () -> Unit) {
    DpadTextButton(onClick = {
        onMessageAction(message.id)
        onDismiss()
    }) { Text("Delete") }
}

/** The message list of an SDS list tab, one SdsMessageItem a message. */
fun LazyListScope.SdsListContent(
    messages: List<SdsMessage>,
    showStatus: Boolean,
    onMessageClick: ((SdsMessage) -> Unit)?
) {
    items(messages) { message ->
        SdsMessageItem(message, showStatus, onMessageClick?.let { { it(message) } })
    }
}
