/*
 * Builds the private-call screen. With no call info it shows a dial form for entering a
 * destination ISSI and picking half- or full-duplex. Once info exists it shows the in-call view:
 * remote ISSI, status, an elapsed timer, a level meter, and either a mic indicator for duplex
 * calls or a hold-to-talk button for half-duplex calls. All call state comes in as parameters and
 * every action goes out through callbacks; the only local state is the dial text, the duplex
 * choice, the timer and the button's focus and pressed flags.
 */
@file:JvmName("PrivateCallScreenKt")

package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow

import mimedex.tetralink.data.model.CallState
import mimedex.tetralink.data.model.ConnectionState
import mimedex.tetralink.data.model.PrivateCallInfo

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PrivateCallPttButton(
    transmitting: Boolean,
    enabled: Boolean,
    onPress: () -> Unit,
    onRelease: () -> Unit,
    modifier: Modifier = Modifier
) {
    var focused by remember { mutableStateOf(false) }
    // Kept as a plain MutableState rather than a delegate. It is shared by the key handler and the
    // focus handler so that each key hold sends exactly one press and one release. Touch input
    // does not use this flag.
    val isPressed = remember { mutableStateOf(false) }
    val shape = MaterialTheme.shapes.medium
    // The secondary colour marks an active transmission; otherwise the button uses the theme's
    // primary container.
    val bgColor = if (transmitting) AppTheme.secondaryColor else MaterialTheme.colorScheme.primaryContainer
    
    Surface(
        modifier = modifier
            .semantics {
                contentDescription = if (transmitting) "Release to stop talking" else "Hold to talk"
                role = Role.Button
            }
            .onFocusChanged { state ->
                focused = state.isFocused
                // If focus leaves while the centre key is still held, the KeyUp may never reach
                // this node. Releasing here stops the transmission from staying on.
                if (!state.isFocused && isPressed.value) {
                    isPressed.value = false
                    onRelease()
                }
            }
            .onKeyEvent { event ->
                val isEnter = event.key == Key.DirectionCenter || event.key == Key.NumPadEnter
                // Returning false for other keys, or while disabled, lets them propagate, so D-pad
                // arrows still move focus.
                if (!enabled || !isEnter) return@onKeyEvent false
                when (event.type) {
                    KeyEventType.KeyDown -> {
                        // Auto-repeat sends repeated KeyDown events while the key is held. The
                        // flag ensures onPress fires once per hold, while every repeat is still
                        // consumed.
                        if (!isPressed.value) {
                            isPressed.value = true
                            onPress()
                        }
                        true
                    }
                    KeyEventType.KeyUp -> {
                        // A KeyUp with no matching KeyDown is consumed but triggers nothing. This
                        // happens, for example, when the key went down before this node had focus.
                        if (isPressed.value) {
                            isPressed.value = false
                            onRelease()
                        }
                        true
                    }
                    else -> false
                }
            }
            .focusable(enabled = enabled)
            .pointerInput(enabled) {
                // pointerInput is keyed on enabled, so the gesture coroutine restarts when it
                // changes. While disabled the block returns at once, so touches do nothing.
                if (enabled) {
                    // onPress runs on touch down. onRelease runs after tryAwaitRelease returns,
                    // whether the finger lifted or the gesture was cancelled, so each touch yields
                    // one press and one release.
                    detectTapGestures(
                        onPress = {
                            onPress()
                            val released = tryAwaitRelease()
                            onRelease()
                            released
                        }
                    )
                }
            }
            .then(
                if (focused) {
                    // The border appears only while focused, so D-pad users can see that the talk
                    // button is selected.
                    Modifier.border(
                        BorderStroke(2.dp, MaterialTheme.colorScheme.primary),
                        shape
                    )
                } else {
                    Modifier
                }
            ),
        shape = shape,
        color = bgColor,
        tonalElevation = 2.dp
    ) {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.fillMaxHeight().padding(16.dp)
        ) {
            Text(
                text = if (transmitting) "● TRANSMITTING" else "HOLD TO TALK",
                color = if (transmitting) Color.White else MaterialTheme.colorScheme.onPrimaryContainer,
                fontWeight = FontWeight.SemiBold,
                fontSize = 14.sp,
                letterSpacing = 1.5.sp
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrivateCallScreen(
    info: PrivateCallInfo?,
    state: CallState,
    connectionState: ConnectionState,
    txLevel: StateFlow<Float>,
    rxLevel: StateFlow<Float>,
    transmitting: Boolean,
    onCall: (Long, Boolean) -> Unit,
    onHangUp: () -> Unit,
    onPttPress: () -> Unit,
    onPttRelease: () -> Unit,
    onTopBarAction: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The back button hangs up first when a call exists, then runs onTopBarAction.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text("Private Call") },
                navigationIcon = {
                    IconButton(onClick = {
                        if (info != null) onHangUp()
                        onTopBarAction()
                    }) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        },
        content = { padding ->
            Column(
                modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The mode depends only on whether info is null, not on state. A non-null info
                // shows the in-call view even during setup or ringing.
                if (info == null) {
                    // Calling is allowed only when the connection state is REGISTERED.
                    DialView(connected = connectionState == ConnectionState.REGISTERED, onCall = onCall)
                } else {
                    // The Column's scope is passed along so InCallView can use weight() to push
                    // Hang Up to the bottom.
                    InCallView(
                        scope = this,
                        info = info,
                        state = state,
                        txLevel = txLevel,
                        rxLevel = rxLevel,
                        transmitting = transmitting,
                        onHangUp = onHangUp,
                        onPttPress = onPttPress,
                        onPttRelease = onPttRelease
                    )
                }
            }
        }
    )
}

@Composable
fun PrivateCallVuMeter(
    txLevel: StateFlow<Float>,
    rxLevel: StateFlow<Float>,
    transmitting: Boolean,
    modifier: Modifier = Modifier
) {
    // Both flows are always collected, so switching between transmit and receive swaps the shown
    // level without starting a new collection.
    val t by txLevel.collectAsState()
    val r by rxLevel.collectAsState()
    VuMeter(
        level = if (transmitting) t else r,
        isTransmitting = transmitting,
        modifier = modifier
    )
}

/**
 * Emits its children directly into the caller's Column and relies on that Column's 16.dp spacing
 * and centring.
 */
@Composable
fun DialView(
    connected: Boolean,
    onCall: (Long, Boolean) -> Unit
) {
    // This state is remembered only while DialView is composed. It resets once a call starts and
    // the in-call view replaces it.
    var issi by remember { mutableStateOf("") }
    var isDuplex by remember { mutableStateOf(false) }
    Icon(Icons.Filled.Phone, null, Modifier.size(36.dp), tint = MaterialTheme.colorScheme.primary)
    // Input is cut to 8 characters. The Number keyboard type is only a hint for the soft keyboard,
    // so other characters can still arrive.
    DpadTextField(issi, { issi = it.take(8) }, "Destination ISSI", Modifier.fillMaxWidth(), keyboardType = KeyboardType.Number)
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
        // Left selects full-duplex and right selects half-duplex. The buttons set the value rather
        // than toggling it, so repeated presses change nothing.
        DpadIconButton({ isDuplex = true }) { Icon(Icons.Filled.KeyboardArrowLeft, null) }
        Text(if (isDuplex) "Full-Duplex" else "Half-Duplex",
            color = if (isDuplex) MaterialTheme.colorScheme.primary else AppTheme.tertiaryColor,
            fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        DpadIconButton({ isDuplex = false }) { Icon(Icons.Filled.KeyboardArrowRight, null) }
    }
    // The enable check only requires non-blank text. Text that does not parse as a Long, such as
    // "12a", is passed to onCall as ISSI 0.
    DpadButton({ onCall(issi.toLongOrNull() ?: 0L, isDuplex) }, Modifier.fillMaxWidth(), enabled = connected && issi.isNotBlank(),
        containerColor = AppTheme.tertiaryColor) {
        Icon(Icons.Filled.Call, null)
        Spacer(Modifier.width(8.dp))
        Text("Call")
    }
    // A hint that explains why the Call button is disabled.
    if (!connected) Text("Connect to network first", color = AppTheme.errorColor, fontSize = 12.sp)
}

@Composable
fun InCallView(
    scope: androidx.compose.foundation.layout.ColumnScope,
    info: PrivateCallInfo,
    state: CallState,
    txLevel: StateFlow<Float>,
    rxLevel: StateFlow<Float>,
    transmitting: Boolean,
    onHangUp: () -> Unit,
    onPttPress: () -> Unit,
    onPttRelease: () -> Unit
) {
    // LaunchedEffect restarts whenever startTimeMs changes. Each tick recomputes the elapsed time
    // from the wall clock instead of counting ticks, so delays in the loop do not add up.
    var elapsedSec by remember { mutableStateOf(0) }
    LaunchedEffect(info.startTimeMs) {
        while (true) {
            elapsedSec = ((System.currentTimeMillis() - info.startTimeMs) / 1000).toInt()
            delay(1000)
        }
    }
    // Maps the state parameter to a label. The fallback shows info.state's name, not the state
    // parameter.
    val statusText = when (state) {
        CallState.SETUP_REQUEST -> "Calling..."
        CallState.CALL_ALERT -> "Ringing..."
        CallState.CONNECT_CONFIRM -> if (info.isDuplex) "Full-Duplex" else "Half-Duplex"
        CallState.SIMPLEX_GRANTED -> "Transmitting"
        else -> info.state.name
    }
    // Setup and ringing use the error colour, connected uses tertiary, granted transmission uses
    // secondary, and any other state is gray.
    val statusColor = when (state) {
        CallState.SETUP_REQUEST, CallState.CALL_ALERT -> AppTheme.errorColor
        CallState.CONNECT_CONFIRM -> AppTheme.tertiaryColor
        CallState.SIMPLEX_GRANTED -> AppTheme.secondaryColor
        else -> Color.Gray
    }
    Text(info.remoteIssi.toString(), fontSize = 28.sp, fontWeight = FontWeight.Bold)
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(statusText, color = statusColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        // Formats the elapsed time as minutes and seconds. For example, 125 seconds gives 125/60 =
        // 2 and 125%60 = 5, shown as "02:05"; minutes are not capped at 59.
        Text("${"%02d".format(elapsedSec / 60)}:${"%02d".format(elapsedSec % 60)}", color = Color.Gray, fontSize = 14.sp)
    }
    // The meter and talk controls appear only once the call is connected or transmission is
    // granted.
    if (state == CallState.CONNECT_CONFIRM || state == CallState.SIMPLEX_GRANTED) {
        PrivateCallVuMeter(txLevel = txLevel, rxLevel = rxLevel, transmitting = transmitting, modifier = Modifier.fillMaxWidth())
        // Duplex calls keep the mic open, so they show an indicator instead of a talk button.
        if (info.isDuplex) {
            Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.Mic, null, Modifier.size(18.dp), tint = AppTheme.tertiaryColor)
                Spacer(Modifier.width(4.dp))
                Text("Mic Active", color = AppTheme.tertiaryColor, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
        } else {
            PrivateCallPttButton(
                transmitting = transmitting,
                enabled = state == CallState.CONNECT_CONFIRM || state == CallState.SIMPLEX_GRANTED,
                onPress = onPttPress,
                onRelease = onPttRelease,
                modifier = Modifier.fillMaxWidth().height(56.dp)
            )
        }
    }
    // The weighted spacer takes the leftover height of the caller's Column, which pins Hang Up to
    // the bottom.
    Spacer(with(scope) { Modifier.weight(1f) })
    // Hang Up is shown in every call state, including while calling or ringing.
    DpadButton(onHangUp, Modifier.fillMaxWidth().height(44.dp), containerColor = AppTheme.secondaryColor) {
        Icon(Icons.Filled.CallEnd, null)
        Spacer(Modifier.width(8.dp))
        Text("Hang Up")
    }
}
