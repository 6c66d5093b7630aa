/*
 * Draws the radio's main screen as a Compose column, choosing a compact or a full layout from the
 * screen height, the device model and a flag. Every input arrives as a constructor value, and
 * invoke forwards these values and callbacks to CallerInfoCard, PttButton, LiveVuMeter and
 * CallHistoryList. The compact layout stacks the caller card, the history list and the meter, and
 * the list takes all leftover height. The full layout splits the leftover height 65:35 between the
 * caller card with the PTT button and the history list, with the meter between them. The only
 * state written here is showTalkgroupDialog, which the caller owns.
 */
package unnamed

import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import mimedex.tetralink.data.model.CallInfo
import mimedex.tetralink.data.model.ConnectionState
import kotlinx.coroutines.flow.StateFlow
import mimedex.tetralink.data.model.CallHistoryEntry

/**
 * Every input is a read-only property. Only showTalkgroupDialog is written from here; the other
 * values are passed down, and the lambdas are handed on as callbacks.
 */
internal class MainScreenContent(
    private val fullLayoutEnabled: Boolean,
    private val modifier: Modifier,
    private val callInfo: CallInfo?,
    private val activeTalkgroupGssi: Long?,
    private val callerName: String?,
    private val isBusy: Boolean,
    private val scanList: List<Long>,
    private val onNextTalkgroup: () -> Unit,
    private val onPreviousTalkgroup: () -> Unit,
    private val showScanStatus: Boolean,
    private val callPhase: String?,
    private val holdTimerSeconds: Int,
    private val historyEntries: List<CallHistoryEntry>,
    private val callerNames: Map<Long, String>,
    private val transmitLevel: StateFlow<Float>?,
    private val receiveLevel: StateFlow<Float>?,
    private val isTransmitting: Boolean,
    private val showTalkgroupDialog: MutableState<Boolean>,
    private val connectionState: ConnectionState,
    private val onPttPressed: () -> Unit,
    private val onPttReleased: () -> Unit
) {
    /**
     * innerPadding is applied before the edge padding, so the content stays clear of whatever
     * padding the caller passes in.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        val configuration = LocalConfiguration.current
        // screenHeightDp comes from the current configuration, so a rotation or resize that
        // changes the height can move the screen into another tier.
        val screenHeight = configuration.screenHeightDp
        // Below 400dp the screen is very short.
        val isVeryShortScreen = screenHeight < 400
        // The short tier covers 400 to 599dp. Because it excludes the very short tier, at most one
        // flag is true; 600dp or taller leaves both false.
        val isShortScreen = !isVeryShortScreen && screenHeight < 600

        // P50 devices always use the compact layout
        val useFullLayout = !Build.MODEL.equals("P50", ignoreCase = true) &&
                !Build.MODEL.equals("HYT-P50", ignoreCase = true) &&
                fullLayoutEnabled

        // The padding follows the tier: for example, 480dp is short and gives 8dp, 350dp gives
        // 4dp, and 800dp gives 16dp.
        val edgePadding = when {
            isVeryShortScreen -> 4.dp
            isShortScreen -> 8.dp
            else -> 16.dp
        }

        // The two paddings add up inside fillMaxSize, so the edge padding is measured from inside
        // innerPadding.
        val containerModifier = modifier
            .fillMaxSize()
            .padding(paddingValues = innerPadding)
            .padding(edgePadding)

        // The compact branch is taken on the listed models and also whenever fullLayoutEnabled is
        // false.
        if (!useFullLayout) {
            // Compact layout
            Column(
                modifier = containerModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // hasMultipleTalkgroups comes from scanList; the list below shows historyEntries.
                val hasMultipleTalkgroups =
                    scanList.size > 1
                // A tap on the talkgroup label only sets showTalkgroupDialog to true. The unkeyed
                // lambda stays bound to the first MutableState it captured.
                val openTalkgroupDialog = remember { { showTalkgroupDialog.value = true } }
                // The card gets the same arguments as in the full layout, including both height
                // flags, so it sizes itself in the same way in either layout.
                CallerInfoCard(
                    callInfo = callInfo,
                    activeTalkgroupGssi = activeTalkgroupGssi,
                    callerName = callerName,
                    isBusy = isBusy,
                    hasMultipleTalkgroups = hasMultipleTalkgroups,
                    isVeryShortScreen = isVeryShortScreen,
                    isShortScreen = isShortScreen,
                    onNextTalkgroup = onNextTalkgroup,
                    onPreviousTalkgroup = onPreviousTalkgroup,
                    onTalkgroupClick = openTalkgroupDialog,
                    showScanStatus = showScanStatus,
                    callPhase = callPhase,
                    holdTimerSeconds = holdTimerSeconds,
                    modifier = Modifier.fillMaxWidth()
                )
                // Unlike the full layout, this header uses a fixed white colour at 0.7 alpha and a
                // fixed 14sp size, whatever the theme or tier.
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = "Last Heard",
                    color = Color.White.copy(alpha = 0.7f),
                    modifier = Modifier.fillMaxWidth(),
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp
                )
                // weight(1f) is the only weight in this column, so the list gets all height left
                // after the card, the header, the spacers and the meter. isCompact is always true
                // here.
                CallHistoryList(
                    history = historyEntries,
                    deviceNames = callerNames,
                    isCompact = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1.0f)
                )
                Spacer(modifier = Modifier.height(2.dp))
                // In the compact layout the meter sits at the very bottom, below the history.
                LiveVuMeter(
                    transmitLevel = transmitLevel,
                    receiveLevel = receiveLevel,
                    isTransmitting = isTransmitting,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        } else {
            // Full layout
            Column(
                modifier = containerModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The upper column and the history list (0.35) are the only weighted children of
                // this column. They therefore share the height left after the meter, the header
                // and the spacers in a 65:35 ratio.
                val upperColumnWeight = 0.65f

                // Upper section: caller info and call controls
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(upperColumnWeight),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This computes the same value as in the compact branch.
                    val hasMultipleTalkgroups =
                        scanList.size > 1
                    // This remember is a separate call site from the one in the compact branch, so
                    // each layout keeps its own cached lambda.
                    val openTalkgroupDialog = remember { { showTalkgroupDialog.value = true } }
                    CallerInfoCard(
                        callInfo = callInfo,
                        activeTalkgroupGssi = activeTalkgroupGssi,
                        callerName = callerName,
                        isBusy = isBusy,
                        hasMultipleTalkgroups = hasMultipleTalkgroups,
                        isVeryShortScreen = isVeryShortScreen,
                        isShortScreen = isShortScreen,
                        onNextTalkgroup = onNextTalkgroup,
                        onPreviousTalkgroup = onPreviousTalkgroup,
                        onTalkgroupClick = openTalkgroupDialog,
                        showScanStatus = showScanStatus,
                        callPhase = callPhase,
                        holdTimerSeconds = holdTimerSeconds,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // Two equal-weight spacers centre the PTT button vertically in the space the
                    // caller card leaves.
                    Spacer(modifier = Modifier.weight(1.0f))
                    // The second argument is true only when the connection state is REGISTERED.
                    // The button uses its compact form only on very short screens.
                    PttButton(
                        isTransmitting,
                        connectionState == ConnectionState.REGISTERED,
                        onPttPressed,
                        onPttReleased,
                        compact = isVeryShortScreen
                    )
                    // This spacer is the pair of the spacer above the button.
                    Spacer(modifier = Modifier.weight(1.0f))
                }
                // The meter has no weight, so it keeps its natural height between the upper
                // section and the history.
                LiveVuMeter(
                    transmitLevel = transmitLevel,
                    receiveLevel = receiveLevel,
                    isTransmitting = isTransmitting,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(modifier = Modifier.height(4.dp))
                // On very short screens the header drops to 14sp; otherwise it uses 16sp and the
                // theme's onSurfaceVariant colour.
                Text(
                    text = "Last Heard",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.fillMaxWidth(),
                    fontWeight = FontWeight.Bold,
                    fontSize = if (isVeryShortScreen) 14.sp else 16.sp
                )
                Spacer(modifier = Modifier.height(4.dp))
                // The list uses compact rows on any screen below 600dp; only taller screens get
                // the non-compact list.
                CallHistoryList(
                    history = historyEntries,
                    deviceNames = callerNames,
                    isCompact = isVeryShortScreen || isShortScreen,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(0.35f)
                )
            }
        }
    }
}
