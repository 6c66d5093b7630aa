/*
 * Renders the inner content of a caller card as a callable object: the constructor captures every
 * display value and callback, and invoke draws them into one full-width box. A drag gesture over
 * that box goes to a SwipeDragHandler, which shares the caller's swipeOffset state and the two
 * talkgroup callbacks. The idle branch's buttons reuse those same callbacks. The text beneath the
 * gesture depends only on the constructor values, so a new instance must be built whenever any of
 * them changes.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import mimedex.tetralink.data.model.CallInfo

/**
 * Renders one of three modes: BUSY when isBusy, the active call when callInfo is non-null,
 * otherwise idle status with D-pad buttons. Size flags are tested in order isScreenVeryShort, isScreenShort,
 * isWide, so the first true one decides each size.
 */
class CallerInfoCardContent(
    private val swipeThreshold: Float,
    private val onNextTalkgroup: () -> Unit,
    private val onPreviousTalkgroup: () -> Unit,
    private val contentPadding: Dp,
    private val swipeOffset: MutableState<Float>,
    private val isBusy: Boolean,
    private val callInfo: CallInfo?,
    private val showStatus: Boolean,
    private val callState: String,
    private val holdTimeoutSeconds: Int,
    private val talkgroupLabel: String,
    private val showTalkgroup: Boolean,
    private val onLabelClick: () -> Unit,
    private val isScreenVeryShort: Boolean,
    private val isScreenShort: Boolean,
    private val isWide: Boolean,
    private val backgroundColor: Color,
    private val overrideCallsign: String?,

) {

    /**
     * Being an operator, invoke lets a holder write content(scope) as if calling a composable, and
     * it re-renders only from the captured constructor values. The body reads nothing from scope,
     * so all layout comes from the Box built inside.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The drag handler is rebuilt only when the threshold or a callback changes, so callers
        // passing fresh lambdas on every recomposition rebuild it each time. swipeOffset is not a
        // key. The pointer input is keyed on the handler, so it restarts with the rebuilt one.
        val dragHandler = remember(swipeThreshold, onNextTalkgroup, onPreviousTalkgroup) {
            // The handler receives the MutableState object itself rather than its current value,
            // so it holds the caller's state. Because swipeOffset is not a remember key, passing a
            // different state object later has no effect until the threshold or a callback
            // changes.
            SwipeDragHandler(swipeOffset, swipeThreshold, onNextTalkgroup, onPreviousTalkgroup)
        }

        // pointerInput is chained before padding, so drags are detected across the whole padded
        // width, not only the inner content area.
        Box(
            modifier = Modifier.fillMaxWidth()
                .pointerInput(dragHandler) { dragHandler.run(this) }
                .padding(contentPadding),
            contentAlignment = Alignment.Center
        ) {
            // Busy is tested before callInfo, so a busy card shows BUSY even while a call is
            // active.
            if (isBusy) {
                // With an empty talkgroupLabel this column holds only the BUSY text, because the
                // label line is skipped entirely.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Show talkgroup + BUSY
                    if (talkgroupLabel.isNotEmpty()) {
                        // Very short and short screens both use 12sp here; only wide and default differ.
                        TalkGroupQuickSelectText(
                            "TG $talkgroupLabel",
                            showTalkgroup,
                            onLabelClick,
                            if (isScreenVeryShort) 12.sp
                            else if (isScreenShort) 12.sp
                            else if (isWide) 14.sp
                            else 16.sp,
                            FontWeight.Medium,
                            AppTheme.errorColor.copy(alpha = 0.8f)
                        )
                    }
                    // isWide plays no part in this size: very short gives 24sp, short gives 26sp,
                    // and both wide and default give 28sp.
                    Text(
                        text = "BUSY",
                        color = AppTheme.errorColor,
                        fontSize = if (isScreenVeryShort) 24.sp
                        else if (isScreenShort) 26.sp
                        else 28.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            } else {
                // Normal mode with call duration and callsign
                callInfo?.let { info ->
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // First row: Direction badge + Callsign
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // Direction badge with background
                            Surface(
                                shape = RoundedCornerShape(4.dp),
                                color = backgroundColor
                            ) {
                                // The badge gets the same three size flags as the surrounding
                                // text, so it scales with the callsign. The Surface supplies the
                                // rounded backgroundColor behind it.
                                CallDirectionLabel(
                                    info,
                                    isScreenVeryShort,
                                    isScreenShort,
                                    isWide
                                ).invoke(currentComposer, 0)
                            }

                            // Both short screen kinds use the tighter 8dp gap; wide and default
                            // screens use 12dp.
                            Spacer(Modifier.width(if (isScreenVeryShort || isScreenShort) 8.dp else 12.dp))

                            // Resolved callsign (prefer override, then callsign, then ISSI) - largest text
                            val displayName = overrideCallsign
                                ?: info.callsign.ifEmpty { null }
                                ?: info.sourceIssi.takeIf { it > 0 }?.toString()
                                ?: "N/A"

                            // Traced values for displayName: with no override, an empty callsign
                            // turns into null and moves on to the ISSI. A sourceIssi of 1234 shows
                            // "1234", while 0 or a negative value falls through to "N/A". A
                            // non-null override wins even when it is empty, and long names are cut
                            // to one line with an ellipsis.
                            Text(
                                text = displayName,
                                color = Color.White,
                                fontSize = if (isScreenVeryShort) 18.sp
                                else if (isScreenShort) 20.sp
                                else 22.sp,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }

                        // Second row: talkgroup label and call duration
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(
                                start = if (isScreenVeryShort) 4.dp else 8.dp,
                                top = if (isScreenVeryShort) 2.dp else 4.dp,
                                end = if (isScreenVeryShort) 4.dp else 8.dp,
                                bottom = 0.dp
                            ),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Left: TG label if available
                            val currentTG = talkgroupLabel.isNotEmpty().let {
                                // With no label, currentTG is the empty string, so the left slot
                                // stays empty while SpaceBetween still pushes the duration to the
                                // right edge.
                                if (it) "TG $talkgroupLabel" else ""
                            }
                            // The second argument is false whenever the label is empty, even if
                            // showTalkgroup is true.
                            TalkGroupQuickSelectText(
                                currentTG,
                                showTalkgroup && talkgroupLabel.isNotEmpty(),
                                onLabelClick,
                                if (isScreenVeryShort || isScreenShort) 14.sp else 16.sp,
                                FontWeight.Medium,
                                backgroundColor.copy(alpha = 0.8f)
                            )

                            // Right: Call duration
                            LiveCallDurationText(
                                info = info,
                                fontSize = if (isScreenVeryShort)
                                    14.sp
                                else if (isScreenShort) 14.sp
                                else if (isWide) 18.sp else 16.sp,
                                color = backgroundColor
                            )
                        }
                    }
                } ?: run {
                    // Show state when no active call
                    val statusText = if (showStatus) {
                        // Only three states map to text: "HOLD_TIMEOUT" with holdTimeoutSeconds 30
                        // gives "HOLD 30s". Any other state, and every state when showStatus is
                        // false, gives an empty string, which the center text later shows as IDLE.
                        when (callState) {
                            "SCANNING" -> "SCAN"
                            "HOLDING" -> "HOLD"
                            "HOLD_TIMEOUT" -> "HOLD ${holdTimeoutSeconds}s"
                            else -> ""
                        }
                    } else ""

                    // The idle-mode buttons call the same onPreviousTalkgroup and onNextTalkgroup callbacks as the
                    // swipe handler.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Left button
                        DpadIconButton(
                            onClick = onPreviousTalkgroup,
                        ) { PreviousTgChevronIcon(isWide) }
                        
                        // Center info
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Label "5" with statusText "SCAN" gives "TG 5 - SCAN", and with an
                            // empty statusText it gives "TG 5 - IDLE". An empty label always gives
                            // plain "IDLE", so any status such as HOLD is not shown then.
                            val displayStatusText = if (talkgroupLabel.isNotEmpty()) {
                                if (statusText.isNotEmpty()) "TG $talkgroupLabel - $statusText" else "TG $talkgroupLabel - IDLE"
                            } else "IDLE"

                            // The color checks statusText, not the displayed text. Scanning with
                            // an empty label therefore shows "IDLE" in the error color, and every
                            // other case uses translucent white.
                            TalkGroupQuickSelectText(
                                displayStatusText,
                                showTalkgroup && talkgroupLabel.isNotEmpty(),
                                onLabelClick,
                                if (isScreenVeryShort) 22.sp else if (isScreenShort) 24.sp else 28.sp,
                                FontWeight.Bold,
                                if (statusText == "SCAN") AppTheme.errorColor else Color.White.copy(alpha = 0.8f)
                            )
                        }
                        
                        // Right button
                        DpadIconButton(
                            onClick = onNextTalkgroup,
                        ) { NextTgChevronIcon(isWide) }
                    }
                }
            }
        }
    }
}
