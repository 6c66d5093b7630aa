package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.flow.StateFlow
import mimedex.tetralink.data.model.CallHistoryEntry
import mimedex.tetralink.data.model.CallInfo
import mimedex.tetralink.data.model.CallState
import mimedex.tetralink.data.model.ConnectionState

/**
 * The main screen: a top bar with the profile name, the connection icon and the menu, and below
 * it MainScreenContent (caller card, PTT button, level meter, "Last Heard" history). Tapping the
 * talkgroup label opens the talkgroup quick-select dialog over the scan list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreen(
    connectionState: ConnectionState,
    callState: CallState,
    callInfo: CallInfo?,
    callHistory: List<CallHistoryEntry>,
    txLevel: StateFlow<Float>,
    rxLevel: StateFlow<Float>,
    isTransmitting: Boolean,
    isBusy: Boolean,
    activeGssi: Long?,
    scanList: List<Long>,
    scanIndex: Int,
    profileName: String,
    callerName: String?,
    names: Map<Long, String>,
    onConnect: () -> Unit,
    onDisconnect: () -> Unit,
    onPttPress: () -> Unit,
    onPttRelease: () -> Unit,
    onSettings: () -> Unit,
    unreadCount: Int,
    onMessages: () -> Unit,
    onPrivateCall: () -> Unit,
    onToggleScan: () -> Unit,
    onExit: () -> Unit,
    onNextTalkgroup: () -> Unit,
    onPreviousTalkgroup: () -> Unit,
    onSelectTalkgroup: (Int) -> Unit,
    showPttButton: Boolean,
    scanEnabled: Boolean,
    callPhase: String,
    holdSeconds: Int,
    modifier: Modifier = Modifier
) {
    // Set by a tap on the talkgroup label, cleared when the dialog is dismissed.
    val showTalkgroupDialog = remember { mutableStateOf(false) }
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(profileName, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                actions = {
                    MainScreenRowContent(
                        connectionState, onConnect, onDisconnect, unreadCount,
                        onSettings, onMessages, onPrivateCall, onToggleScan, onExit, scanEnabled
                    ).invoke(this)
                }
            )
        }
    ) { innerPadding ->
        MainScreenContent(
            showPttButton, Modifier, callInfo, activeGssi, callerName, isBusy, scanList,
            onNextTalkgroup, onPreviousTalkgroup, scanEnabled, callPhase, holdSeconds, callHistory, names,
            txLevel, rxLevel, isTransmitting, showTalkgroupDialog, connectionState, onPttPress, onPttRelease
        ).invoke(innerPadding)
    }
    if (showTalkgroupDialog.value) {
        TalkGroupQuickSelectDialog(
            scanList.map { TalkGroup("TG $it", it) },
            scanIndex,
            onSelectTalkgroup,
            { showTalkgroupDialog.value = false }
        )
    }
}

/**
 * The caller card: the active talkgroup and call state when idle, the caller and the live
 * duration during a call, BUSY while the busy tone plays. A swipe or the side buttons step the
 * talkgroup; a tap on the talkgroup label runs onTalkgroupClick.
 */
@Composable
fun CallerInfoCard(
    callInfo: CallInfo?,
    activeTalkgroupGssi: Long?,
    callerName: String?,
    isBusy: Boolean,
    hasMultipleTalkgroups: Boolean,
    isVeryShortScreen: Boolean,
    isShortScreen: Boolean,
    onNextTalkgroup: () -> Unit,
    onPreviousTalkgroup: () -> Unit,
    onTalkgroupClick: () -> Unit,
    showScanStatus: Boolean,
    callPhase: String?,
    holdTimerSeconds: Int,
    modifier: Modifier = Modifier
) {
    val isWide = LocalConfiguration.current.screenWidthDp >= 600
    val swipeOffset = remember { mutableStateOf(0f) }
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(containerColor = Color(0xFF263238))
    ) {
        CallerInfoCardContent(
            swipeThreshold = 120f,
            onNextTalkgroup = onNextTalkgroup,
            onPreviousTalkgroup = onPreviousTalkgroup,
            contentPadding = if (isVeryShortScreen) 8.dp else if (isShortScreen) 12.dp else 16.dp,
            swipeOffset = swipeOffset,
            isBusy = isBusy,
            callInfo = callInfo,
            showStatus = showScanStatus,
            callState = callPhase ?: "",
            holdTimeoutSeconds = holdTimerSeconds,
            talkgroupLabel = activeTalkgroupGssi?.toString() ?: "",
            showTalkgroup = hasMultipleTalkgroups,
            onLabelClick = onTalkgroupClick,
            isScreenVeryShort = isVeryShortScreen,
            isScreenShort = isShortScreen,
            isWide = isWide,
            backgroundColor = if (callInfo?.isTx == true) AppTheme.secondaryColor else AppTheme.tertiaryColor,
            overrideCallsign = callerName
        ).invoke(this)
    }
}

/** A label that runs onClick when tapped, if clickable. */
@Composable
fun TalkGroupQuickSelectText(
    text: String,
    clickable: Boolean,
    onClick: () -> Unit,
    fontSize: TextUnit,
    fontWeight: FontWeight,
    color: Color
) {
    Text(
        text = text,
        modifier = Modifier.clickable(enabled = clickable, onClick = onClick),
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/** The call duration, ticking once a second from the call's start. */
@JvmName("LiveCallDurationText")
@Composable
fun LiveCallDurationText(info: CallInfo, fontSize: TextUnit, color: Color, modifier: Modifier = Modifier) {
    val duration by produceState(info.formattedDuration, info) { tickDuration(info) }
    Text(duration, modifier, color = color, fontSize = fontSize, fontWeight = FontWeight.Bold)
}

/** Level meter: the transmit level while transmitting, the receive level otherwise. */
@Composable
fun LiveVuMeter(
    transmitLevel: StateFlow<Float>?,
    receiveLevel: StateFlow<Float>?,
    isTransmitting: Boolean,
    modifier: Modifier = Modifier
) {
    val tx = transmitLevel?.collectAsState()?.value ?: 0f
    val rx = receiveLevel?.collectAsState()?.value ?: 0f
    VuMeter(level = if (isTransmitting) tx else rx, isTransmitting = isTransmitting, modifier = modifier)
}

/** The "Last Heard" list: a placeholder when empty, else one row per call. */
@Composable
fun CallHistoryList(
    history: List<CallHistoryEntry>,
    deviceNames: Map<Long, String>,
    isCompact: Boolean,
    modifier: Modifier = Modifier
) {
    val listState = rememberLazyListState()
    Column(modifier) {
        CallHistoryListContent(
            history, listState, if (isCompact) 2f else 4f, if (isCompact) 2f else 4f,
            !isCompact, deviceNames, isCompact
        ).invoke(this)
    }
}

/** One history row: TX/RX, the looked-up name (else callsign, else ISSI), talkgroup or private call kind, time, duration. */
@Composable
fun CallHistoryItem(
    entry: CallHistoryEntry,
    callerName: String?,
    isCompact: Boolean,
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    val name = callerName ?: entry.sourceCallsign.ifEmpty { entry.sourceIssi.toString() }
    val fontSize = if (isCompact) 13.sp else 15.sp
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .padding(vertical = if (isCompact) 2.dp else 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            if (entry.wasTx) "TX" else "RX",
            color = if (entry.wasTx) AppTheme.secondaryColor else AppTheme.tertiaryColor,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold
        )
        Text(
            name,
            modifier = Modifier.weight(1f),
            fontSize = fontSize,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // A private call has no talkgroup: its row names the call's kind instead.
        Text(if (entry.callType == CallHistoryEntry.CallType.GROUP) "TG ${entry.destinationGssi}" else entry.callType.name, fontSize = fontSize)
        Text("${entry.getFormattedTime()} ${entry.getFormattedDuration()}", fontSize = fontSize)
    }
}

/** A talkgroup of the quick-select dialog. */
data class TalkGroup(val name: String, val gssi: Long)

/** Dialog listing the talkgroups; onSelect gets the chosen index, Done dismisses. */
@Composable
fun TalkGroupQuickSelectDialog(
    groups: List<TalkGroup>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    val listState = rememberLazyListState()
    val focusRequester = remember { FocusRequester() }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = MaterialTheme.shapes.large) {
            TalkGroupQuickSelectContent(groups, listState, selectedIndex, onSelect, groups, onDismiss, focusRequester)
        }
    }
}

/** Left button of the idle caller card: previous talkgroup (the large variant draws at 28 dp). */
@Composable
fun PreviousTgChevronIcon(large: Boolean) {
    Icon(
        Icons.Default.ChevronLeft,
        "Previous TG",
        modifier = Modifier.size(if (large) 28.dp else 24.dp),
        tint = Color.White.copy(alpha = 0.5f)
    )
}

/** The top bar's connection icon; its description is the connection state's name. */
fun ConnectionStatusIcon(connectionState: ConnectionState): @Composable () -> Unit = {
    Icon(
        if (connectionState == ConnectionState.DISCONNECTED || connectionState == ConnectionState.ERROR) Icons.Filled.CloudOff
        else Icons.Filled.Cloud,
        connectionState.name,
        tint = when (connectionState) {
            ConnectionState.REGISTERED -> AppTheme.tertiaryColor
            ConnectionState.DISCONNECTED, ConnectionState.ERROR -> AppTheme.secondaryColor
            else -> AppTheme.errorColor
        }
    )
}

/** The menu button, with the count of unread messages as a badge when there are any. */
fun MenuButtonIcon(unreadCount: Int, scope: BoxScope): @Composable () -> Unit = {
    BadgedBox(badge = { if (unreadCount > 0) Badge { Text("$unreadCount") } }) {
        Icon(Icons.Filled.MoreVert, "Menu")
    }
}

/** The menu's entries; each closes the menu, then runs its action. */
fun DropdownItems(
    onSettings: () -> Unit,
    onMessages: () -> Unit,
    onPrivateCall: () -> Unit,
    onToggleScan: () -> Unit,
    onExit: () -> Unit,
    menuExpanded: MutableState<Boolean>,
    unreadCount: Int,
    scanEnabled: Boolean
): @Composable ColumnScope.() -> Unit = {
    DropdownMenuItem(text = { Text("Settings") }, onClick = { menuExpanded.value = false; onSettings() })
    DropdownMenuItem(
        text = { Text(if (unreadCount > 0) "Messages ($unreadCount)" else "Messages") },
        onClick = { menuExpanded.value = false; onMessages() }
    )
    DropdownMenuItem(text = { Text("Private call") }, onClick = { menuExpanded.value = false; onPrivateCall() })
    DropdownMenuItem(
        text = { Text(if (scanEnabled) "Scan off" else "Scan on") },
        onClick = { menuExpanded.value = false; onToggleScan() }
    )
    DropdownMenuItem(text = { Text("Exit") }, onClick = { menuExpanded.value = false; onExit() })
}

/** The rows of the "Last Heard" list, one ListItemContent (variant 0) per entry. */
fun CallHistoryItems(
    items: List<CallHistoryEntry>,
    names: Map<Long, String>,
    isCompact: Boolean
): LazyListScope.() -> Unit = {
    items(items.size) { index -> ListItemContent(items, names, isCompact).invoke(this, index, currentComposer, 0) }
}
