/*
 * Draws the SDS screen: a three-tab row above the content of the selected tab. The tab index,
 * destination, message text and opened message live in MutableState holders owned by the caller,
 * and the tabs read and write them directly, so typed text stays in its holder while another tab
 * is shown. Tab 0 composes NewSdsTab; sending calls onSendClick with the current destination and
 * text, then switches to the Sent tab. Tabs 1 and 2 show the received and sent lists through
 * SdsListTab, and a tap on a message stores it in openedMessage.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Inbox
import androidx.compose.material3.Icon
import androidx.compose.material3.LeadingIconTab
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import mimedex.tetralink.data.model.SdsMessage

/**
 * The message lists are plain values read during composition. The four MutableState holders are
 * the only state this class writes.
 */
internal class SdsScreenContent(
    private val modifier: Modifier,
    private val isRegistered: Boolean,
    private val onSendClick: (String, String) -> Unit,
    private val messagesReceived: List<SdsMessage>,
    private val messagesSent: List<SdsMessage>,
    private val selectedTab: MutableIntState,
    private val destinationIssi: MutableState<String>,
    private val messageText: MutableState<String>,
    private val openedMessage: MutableState<SdsMessage?>
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // The column fills the available space and applies innerPadding once, so the tab row and
        // the tab content share the same insets.
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top
        ) {
            // The tab indices 0, 1 and 2 set here must match the branches of the when below. All
            // three tabs use the same selectedContentColor, New Message and Sent share the Send
            // icon, and each icon has no content description, so the label text is the only
            // description.
            TabRow(
                selectedTabIndex = selectedTab.intValue,
                tabs = {
                    LeadingIconTab(
                        selected = selectedTab.intValue == 0,
                        onClick = {
                            selectedTab.intValue = 0
                        },
                        text = {
                            Text(
                                text = "New Message",
                                style = LocalTextStyle.current
                            )
                        },
                        selectedContentColor = Color(4278882249L),
                        icon = {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.Send,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp)
                            )
                        }
                    )
                    LeadingIconTab(
                        selected = selectedTab.intValue == 1,
                        onClick = {
                            selectedTab.intValue = 1
                        },
                        text = {
                            Text(
                                text = "Received",
                                style = LocalTextStyle.current
                            )
                        },
                        selectedContentColor = Color(4278882249L),
                        icon = {
                            Icon(
                                imageVector = Icons.Default.Inbox,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp)
                            )
                        }
                    )
                    LeadingIconTab(
                        selected = selectedTab.intValue == 2,
                        onClick = {
                            selectedTab.intValue = 2
                        },
                        text = {
                            Text(
                                text = "Sent",
                                style = LocalTextStyle.current
                            )
                        },
                        selectedContentColor = Color(4278882249L),
                        icon = {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.Send,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp)
                            )
                        }
                    )
                }
            )
            // Any selectedTab value other than 0, 1 or 2 shows the tab row with nothing under it.
            when (selectedTab.intValue) {
                0 -> {
                    // NewSdsTab receives the current text values, not the holders. Its edits come
                    // back through the two unkeyed lambdas, which write into the holders and so
                    // trigger recomposition with the new text.
                    NewSdsTab(
                        destinationIssi = destinationIssi.value,
                        messageText = messageText.value,
                        isRegistered = isRegistered,
                        onDestinationChange = remember<(String) -> Unit> { { destinationIssi.value = it } },
                        onMessageChange = remember<(String) -> Unit> { { messageText.value = it } },
                        onSendClick = remember(onSendClick) {
                            {
                                // The values are read from the holders at click time rather than
                                // captured when the lambda was built, so the latest typed text is
                                // sent even though this lambda is only rebuilt when onSendClick
                                // changes.
                                onSendClick(destinationIssi.value, messageText.value)
                                // After sending, the screen jumps to the Sent tab. Neither the
                                // destination nor the message text is cleared here.
                                selectedTab.intValue = 2
                            }
                        }
                    )
                }

                1 -> {
                    // The clicked message is stored in openedMessage, which opens its dialog; the
                    // list itself is not changed here.
                    val callback: (SdsMessage) -> Unit = remember {
                        {
                            openedMessage.value = it
                        }
                    }
                    // The received list is shown with its own empty-state text and the default
                    // status setting.
                    SdsListTab(
                        messages = messagesReceived,
                        emptyText = "No messages received",
                        onMessageClick = callback
                    )
                }

                2 -> {
                    // This is a separate remember call site from the one in tab 1, so each tab
                    // caches its own lambda; both write the same openedMessage holder.
                    val callback: (SdsMessage) -> Unit = remember {
                        {
                            openedMessage.value = it
                        }
                    }
                    // showStatus is set only for the sent list; the received list uses the
                    // default.
                    SdsListTab(
                        messages = messagesSent,
                        emptyText = "No messages sent",
                        showStatus = true,
                        onMessageClick = callback,
                    )
                }
            }
        }
    }
}
