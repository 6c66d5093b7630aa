/*
 * Builds the SDS messaging screens for a D-pad-driven UI: a compose form, message lists and a
 * detail dialog for one message. SdsScreen keeps the tab index, destination, message text and
 * selected message in remembered state. It passes those state holders to SdsScreenContent, whose
 * returned lambda is invoked with the Scaffold padding, so that content and the dialog read and
 * write the same values. Picking a message sets the selected message, which opens a DpadDialog
 * whose buttons can fill in the destination and switch tabs. NewSdsTab caps the text length and
 * enables Send only when it can be sent, while SdsListTab and SdsMessageItem render lists and
 * single messages.
 */
package unnamed

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Locale
import mimedex.tetralink.data.model.ConnectionState
import mimedex.tetralink.data.model.SdsMessage
import unnamed.AppTheme

@Composable
fun SdsScreen(messages: List<SdsMessage>,
              messagesSent: List<SdsMessage>,
              state: ConnectionState,
              onSendClick: (destinationIssi: String, message: String) -> Unit,
              onMessageAction: (String) -> Unit = {},
              onTopBarAction: () -> Unit,
              initialTab: Int = 0,
              modifier: Modifier = Modifier) {

    // The MutableState holders are kept alongside the delegated variables because the holders
    // themselves are passed to SdsScreenContent. remember has no keys, so initialTab is read only
    // on first composition and later changes to it are ignored.
    val selectedTabState = remember { mutableIntStateOf(initialTab) }
    var selectedTab by selectedTabState
    val destinationIssiState = remember { mutableStateOf("") }
    var destinationIssi by destinationIssiState
    val messageTextState = remember { mutableStateOf("") }
    val selectedMessageState = remember { mutableStateOf<SdsMessage?>(null) }
    var selectedMessage by selectedMessageState

    // Any ConnectionState other than REGISTERED counts as not registered and blocks sending in the
    // new-message tab.
    val isRegistered = state == ConnectionState.REGISTERED

    Scaffold(
        topBar = {
            SdsTopBar(
                onTopBarAction = onTopBarAction
            )
        },
        content = {
            SdsScreenContent(
                modifier,
                isRegistered,
                onSendClick,
                messages,
                messagesSent,
                selectedTabState,
                destinationIssiState,
                messageTextState,
                selectedMessageState)(it)
        }
    )

    // Message detail dialog
    selectedMessage?.let { message ->
        val isIncoming = message.direction == SdsMessage.Direction.INCOMING
        // The dialog shows hour, minute, day and month, while list items show only the time.
        val dateFormat = remember { SimpleDateFormat("HH:mm dd/MM", Locale.getDefault()) }
        // Dismissing or finishing an action clears selectedMessage, which removes the dialog on
        // the next recomposition. The button callbacks write to the shared destination and tab
        // state, so a dialog action can prefill the form and switch tabs.
        DpadDialog(
            onDismissRequest = { selectedMessage = null },
            title = if (isIncoming) "From: ${message.fromIssi}" else "To: ${message.toIssi}",
            confirmButton = {
                SdsDialogButtons(
                    isIncoming = isIncoming,
                    message = message,
                    onDestinationChange = { destinationIssi = it },
                    onDismiss = { selectedMessage = null },
                    onTabSelected = { selectedTab = it },
                    onSendClick = onSendClick
                )
            },
            dismissButton = {
                SdsMessageActions(onMessageAction = onMessageAction, message = message, onDismiss = { selectedMessage = null })
            }
        ) { SdsMessageRow(timeFormat = dateFormat, message = message) }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun NewSdsTab(destinationIssi: String,
              messageText: String,
              isRegistered: Boolean,
              onDestinationChange: (String) -> Unit,
              onMessageChange: (String) -> Unit,
              onSendClick: () -> Unit) {

    // One requester is shared by the Column's focus entry rule and the Send button, so both refer
    // to the same target.
    val sendFocusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .focusGroup()
            .focusProperties {
                // When focus enters this group, it lands on the Send button rather than on the
                // first text field.
                enter = { sendFocusRequester }
            },
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Destination
        DpadTextField(
            value = destinationIssi,
            onValueChange = onDestinationChange,
            label = "Destination ISSI",
            keyboardType = KeyboardType.Number
        )

        // Message
        val maxMessageLength = 252
        // On a KeyDown of DirectionDown, focus moves forward and is then requested on Send.
        // Returning false leaves the event unconsumed, so the text field still receives it.
        Box(
            modifier = Modifier.onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
                    // Don't consume the event, just request focus
                    focusManager.moveFocus(FocusDirection.Next)
                    sendFocusRequester.requestFocus()
                    // Return false so the text field can also process the event
                    false
                } else false
            }
        ) {
            // Input is cut with take, so pasting 300 characters keeps the first 252. The label
            // shows the running count, for example "Message (40/252)".
            DpadMultilineTextField(
                value = messageText,
                onValueChange = { onMessageChange(it.take(maxMessageLength)) },
                labelText = "Message (${messageText.length}/$maxMessageLength)",
                maxLines = 5,
                minLines = 3
            )
        }

        // All three conditions must hold. A destination or message of only spaces counts as blank
        // and keeps Send disabled.
        val canSend = isRegistered && destinationIssi.isNotBlank() && messageText.isNotBlank()
        DpadButton(
            onClick = onSendClick,
            enabled = canSend,
            modifier = Modifier.fillMaxWidth(),
            focusRequester = sendFocusRequester
        ) {
            Text("Send")
        }

        // This hint appears only while unregistered, which explains why Send is disabled.
        if (!isRegistered) {
            Text(
                text = "Register to a server to send messages",
                color = AppTheme.errorColor,
                fontSize = 12.sp
            )
        }
    }
}

@Composable
fun SdsListTab(messages: List<SdsMessage>,
               emptyText: String,
               showStatus: Boolean = false,
               onMessageClick: ((SdsMessage) -> Unit)? = null) {

    // An empty list shows centred, dimmed placeholder text instead of an empty LazyColumn.
    if (messages.isEmpty()) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = emptyText,
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 14.sp
            )
        }
    } else {
        // focusGroup makes D-pad traversal treat the list items as one group. The rows themselves
        // come from SdsListContent.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .focusGroup(),
            contentPadding = PaddingValues(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) { SdsListContent(messages, showStatus, onMessageClick) }
    }
}

@Composable
fun SdsMessageItem(message: SdsMessage,
                   showStatus: Boolean = false,
                   onClick: (() -> Unit)? = null) {

    // The formatter is remembered per item, so it is not rebuilt on every recomposition.
    val dateFormat = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    val isIncoming = message.direction == SdsMessage.Direction.INCOMING

    // With no click handler, the card is disabled and gets a no-op lambda, so read-only lists
    // still render the same card.
    DpadCard(
        onClick = onClick ?: {},
        enabled = onClick != null
    ) { SdsMessageItemContent(message, isIncoming, showStatus, dateFormat) }
}
