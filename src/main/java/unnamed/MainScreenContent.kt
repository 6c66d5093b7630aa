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
import mimedex.tetralink.data.model.CallHistoryEntry as UnifiedHistoryItem

/**
 * Chooses between a compact and a full layout. Both show the caller card, the VU meter and the
 * recent history.
 */
internal class MainScreenContent(
    private val fullLayoutEnabled: Boolean,
    private val modifier: Modifier,
    private val callInfo: CallInfo?,
    private val lastHeardTime: Long?,
    private val callerName: String?,
    private val isGroupCall: Boolean,
    private val callHistory: List<Long>,
    private val onCallClick: () -> Unit,
    private val onDeleteClick: () -> Unit,
    private val isPrivateTab: Boolean,
    private val statusText: String?,
    private val listIndex: Int,
    private val recentItems: List<UnifiedHistoryItem>,
    private val contactMap: Map<Long, String>,
    private val headerSlot: StateFlow<Float>?,
    private val footerSlot: StateFlow<Float>?,
    private val isConnected: Boolean,
    private val registrationState: MutableState<Boolean>,
    private val connectionState: ConnectionState,
    private val onRegisterClick: () -> Unit,
    private val onUnregisterClick: () -> Unit
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        val configuration = LocalConfiguration.current
        // Heights are in dp: below 400 is very short, 400 to 599 is short. For example, 400 counts
        // as short and 599 as short, while 600 is neither.
        val screenHeight = configuration.screenHeightDp
        val isVeryShortScreen = screenHeight < 400
        val isShortScreen = !isVeryShortScreen && screenHeight < 600

        // P50 devices always use the compact layout
        val useFullLayout = !Build.MODEL.equals("P50", ignoreCase = true) &&
                !Build.MODEL.equals("HYT-P50", ignoreCase = true) &&
                fullLayoutEnabled

        // The margin shrinks with height: 4dp when very short, 8dp when short, otherwise 16dp.
        val edgePadding = when {
            isVeryShortScreen -> 4.dp
            isShortScreen -> 8.dp
            else -> 16.dp
        }

        // The scaffold's innerPadding is applied first and the edge margin is added inside it.
        val containerModifier = modifier
            .fillMaxSize()
            .padding(paddingValues = innerPadding)
            .padding(edgePadding)

        if (!useFullLayout) {
            // Compact layout
            Column(
                modifier = containerModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // hasMultipleCalls comes from callHistory, while the list below shows recentItems.
                val hasMultipleCalls =
                    callHistory.size > 1
                // Delete-all only sets registrationState to true. The unkeyed lambda stays bound
                // to the first MutableState it captured.
                val deleteCallback = remember { { registrationState.value = true } }
                CallerInfoCard(
                    callInfo = callInfo,
                    lastHeardTime = lastHeardTime,
                    callerName = callerName,
                    isGroupCall = isGroupCall,
                    hasMultipleCalls = hasMultipleCalls,
                    isVeryShortScreen = isVeryShortScreen,
                    isShortScreen = isShortScreen,
                    onCallClick = onCallClick,
                    onDeleteClick = onDeleteClick,
                    onDeleteAllClick = deleteCallback,
                    isPrivateTab = isPrivateTab,
                    statusText = statusText,
                    listIndex = listIndex,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = "Last Heard",
                    color = Color.White.copy(alpha = 0.7f),
                    modifier = Modifier.fillMaxWidth(),
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp
                )
                // With weight 1 the list takes all height left by the fixed-size children, which
                // keeps the meter at the bottom.
                CallHistoryList(
                    history = recentItems,
                    deviceNames = contactMap,
                    isCompact = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1.0f)
                )
                Spacer(modifier = Modifier.height(2.dp))
                LiveVuMeter(
                    headerSlot = headerSlot,
                    footerSlot = footerSlot,
                    isConnected = isConnected,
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
                // The upper section and the history list split the leftover height 0.65 to 0.35.
                // For example, 1000dp left gives 650dp and 350dp.
                val upperColumnWeight = 0.65f

                // Upper section: caller info and call controls
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(upperColumnWeight),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val hasMultipleCalls =
                        callHistory.size > 1
                    val deleteCallback = remember { { registrationState.value = true } }
                    CallerInfoCard(
                        callInfo = callInfo,
                        lastHeardTime = lastHeardTime,
                        callerName = callerName,
                        isGroupCall = isGroupCall,
                        hasMultipleCalls = hasMultipleCalls,
                        isVeryShortScreen = isVeryShortScreen,
                        isShortScreen = isShortScreen,
                        onCallClick = onCallClick,
                        onDeleteClick = onDeleteClick,
                        onDeleteAllClick = deleteCallback,
                        isPrivateTab = isPrivateTab,
                        statusText = statusText,
                        listIndex = listIndex,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // Two equal-weight spacers centre the PTT button vertically in the space the
                    // caller card leaves.
                    Spacer(modifier = Modifier.weight(1.0f))
                    PttButton(
                        isConnected,
                        connectionState == ConnectionState.REGISTERED,
                        onRegisterClick,
                        onUnregisterClick,
                        compact = isVeryShortScreen
                    )
                    Spacer(modifier = Modifier.weight(1.0f))
                }
                // In this layout the meter sits above the history; in the compact layout it sits
                // below it.
                LiveVuMeter(
                    headerSlot = headerSlot,
                    footerSlot = footerSlot,
                    isConnected = isConnected,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = "Last Heard",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.fillMaxWidth(),
                    fontWeight = FontWeight.Bold,
                    fontSize = if (isVeryShortScreen) 14.sp else 16.sp
                )
                Spacer(modifier = Modifier.height(4.dp))
                // Compact rows follow the screen height here, whereas the compact layout always
                // passes true.
                CallHistoryList(
                    history = recentItems,
                    deviceNames = contactMap,
                    isCompact = isVeryShortScreen || isShortScreen,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(0.35f)
                )
            }
        }
    }
}
