/*
 * Two Compose components for a push-to-talk screen: a round button that turns touch holds and
 * Space/Enter key holds into paired press and release callbacks with haptic feedback, and a
 * mirrored segmented level meter. The button keeps its own isPressed and focused state: key down
 * sets isPressed and calls onPress, while key up or loss of focus clears it and calls onRelease.
 * Touch presses skip isPressed and pair their calls through try/finally. All visuals follow the
 * caller's isTransmitting and enabled flags rather than isPressed, so the caller must update
 * isTransmitting from the callbacks. VuMeter clamps and animates the level, then lights the same
 * count of segments on each side of a center divider.
 */
package unnamed

import android.view.HapticFeedbackConstants
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Round push-to-talk button.
 * Semantics: "Push to talk button. Press and hold to transmit."
 *
 * Focus ring visibility: 0→1.0 over 150ms when [focused] becomes true while idle.
 * Color transition: 150ms tween between disabled/idle/transmitting states.
 *
 * Scale animation: 1.0→0.95 with spring(dampingRatio=0.6) on transmit start.
 *
 * @param isTransmitting True while transmitting.
 * @param enabled False when disconnected from server.
 * @param onPress Called when the button is pressed down.
 * @param onRelease Called when the button is released.
 * @param compact When true, renders a smaller button without the sub-label.
 */
@Composable
fun PttButton(
    isTransmitting: Boolean,
    enabled: Boolean,
    onPress: () -> Unit,
    onRelease: () -> Unit,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
) {
    // Set only by key holds. It stops repeated KeyDown events from calling onPress more than once,
    // and it lets a focus loss release a key that is still held.
    var isPressed by remember { mutableStateOf(false) }
    // Copied from onFocusChanged. It drives both focus rings and the release-on-blur effect below.
    var focused by remember { mutableStateOf(false) }
    val view = LocalView.current

    // Every press and release path goes through these two lambdas, so each callback comes with
    // exactly one haptic tick.
    val hapticPressAction = {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        onPress()
    }
    val hapticReleaseAction = {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        onRelease()
    }

    // Releases the transmission if focus is lost while the button is held.
    LaunchedEffect(focused) {
        // isPressed is cleared before the release call. Whichever runs first, this effect or the
        // onFocusChanged handler, leaves the other finding false, so onRelease fires only once.
        if (!focused && isPressed) {
            isPressed = false
            hapticReleaseAction()
        }
    }

    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    // A non-compact button is 44% of screen width, clamped. For example, 360dp gives 158.4dp,
    // 200dp gives 88dp which is raised to 100dp, and 500dp gives 220dp which is capped at 200dp.
    val buttonSize = if (compact) 80.dp else (screenWidthDp * 0.44f).dp.coerceIn(100.dp, 200.dp)

    // In the non-compact case this equals the focus ring's diameter: button plus 4 × 5dp ring
    // width, or 20dp.
    val totalSize = if (compact) 90.dp else buttonSize + 20.dp
    val actualButtonSize = if (compact) 80.dp else buttonSize
    // The glow is 40dp wider than the button, so a 158.4dp button gives a 198.4dp glow.
    val glowRadiusExtra = if (compact) 100.dp else buttonSize + 40.dp
    // Label sizes scale with the button. A 158.4dp button gives a 31.68sp "PTT" label and a
    // 11.088sp sub-label.
    val pttLabelSize = if (compact) 18.sp else (actualButtonSize.value * 0.2f).sp
    val subLabelSize = if (compact) 7.sp else (actualButtonSize.value * 0.07f).sp
    val focusRingWidth = if (compact) 3.dp else 5.dp

    // Focus ring animated alpha: 0→1.0 over 150ms tween.
    val focusRingAlpha by animateFloatAsState(
        targetValue = if (focused && !isTransmitting) 1.0f else 0f,
        animationSpec = tween(durationMillis = 150),
        label = "focusRingAlpha",
    )

    // Disabled takes precedence, so a disabled button shows the surface color even if
    // isTransmitting is true.
    val backgroundColor by animateColorAsState(
        targetValue = when {
            !enabled -> AppTheme.surfaceColor
            isTransmitting -> AppTheme.secondaryColor
            else -> AppTheme.primaryColor
        },
        animationSpec = tween(durationMillis = 150),
        label = "pttColor",
    )

    // A damping ratio below 1 is under-damped, so the shrink to 95% overshoots slightly before
    // settling. The scale resizes the inner box rather than transforming it.
    val scale by animateFloatAsState(
        targetValue = when {
            isTransmitting -> 0.95f
            else -> 1.0f
        },
        animationSpec = spring(dampingRatio = 0.6f),
        label = "pttScale",
    )

    // Glow effect: animated alpha 0→0.5 over 180ms when transmitting starts.
    val glowAlpha by animateFloatAsState(
        targetValue = (if (isTransmitting) 0.5f else 0f),
        animationSpec = tween(durationMillis = 180),
        label = "glowAlpha",
    )

    // Accessibility text uses the same precedence as the color: disabled, then transmitting, then
    // idle.
    val contentDescription = when {
        !enabled -> "Push to talk button, disabled. Connect to server first."
        isTransmitting -> "Push to talk button, transmitting. Release to stop."
        else -> "Push to talk button. Press and hold to transmit."
    }

    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .size(totalSize)
            .semantics { this.contentDescription = contentDescription }
            .onKeyEvent { event ->
                if (!enabled || (event.key != Key.Spacebar && event.key != Key.Enter)) {
                    // Other keys, and every key while disabled, return false so that other
                    // handlers can still receive them.
                    return@onKeyEvent false
                }
                // Only down and up events are handled. Any other event type is not consumed.
                when (event.type) {
                    KeyEventType.KeyDown -> {
                        // Holding a key auto-repeats KeyDown, and this guard turns the repeats
                        // into no-ops.
                        if (!isPressed) {
                            isPressed = true
                            hapticPressAction()
                        }
                        // Repeats are still consumed, so they do not reach outer handlers.
                        true
                    }
                    KeyEventType.KeyUp -> {
                        // A KeyUp with no matching KeyDown is consumed without calling onRelease.
                        // This happens, for example, when the key went down before this button
                        // gained focus.
                        if (isPressed) {
                            isPressed = false
                            hapticReleaseAction()
                        }
                        true
                    }
                    else -> false
                }
            }
            .onFocusChanged {
                focused = it.isFocused
                // This is the same release rule as the LaunchedEffect above. It runs synchronously
                // when focus leaves mid-hold.
                if (!it.isFocused && isPressed) {
                    isPressed = false
                    hapticReleaseAction()
                }
            }
            .focusable(enabled = enabled)
            .pointerInput(enabled) {
                // Because the block is keyed on enabled, it restarts when enabled changes. While
                // disabled, it returns without installing any touch detection.
                if (!enabled) return@pointerInput
                // Touch presses never set isPressed, so the focus-loss release below only applies
                // to key holds. tryAwaitRelease returns on release or cancel, and finally also
                // covers this block's restart mid-hold, so onRelease runs after every onPress.
                detectTapGestures(
                    onPress = {
                        hapticPressAction()
                        try {
                            tryAwaitRelease()
                        } finally {
                            hapticReleaseAction()
                        }
                    },
                )
            },
    ) {
        // Focus ring: appears when focused while idle.
        if (focused && !isTransmitting) {
            // The ring box is 4 × ring width larger than the button, and the border is drawn
            // inside it. With 5dp width this leaves a 5dp gap around the unscaled button.
            Box(
                modifier = Modifier
                    .size(actualButtonSize + focusRingWidth * 4)
                    .border(width = focusRingWidth, color = Color.White.copy(alpha = focusRingAlpha), shape = CircleShape),
            )
        }

        // Radial glow effect: secondary color at alpha glowAlpha when transmitting.
        if (glowAlpha > 0f) {
            // The glow is composed only while its alpha is above zero, so it is removed once the
            // fade-out finishes.
            Box(
                modifier = Modifier
                    .size(glowRadiusExtra)
                    .clip(CircleShape)
                    .background(
                        Brush.radialGradient(
                            colors = listOf(
                                AppTheme.secondaryColor.copy(alpha = glowAlpha),
                                Color.Transparent,
                            ),
                        ),
                    ),
            )
        }

        // Main button with scale + shadow transition.
        Box(
            modifier = Modifier
                .size(actualButtonSize * scale)
                .shadow(
                    elevation = if (isTransmitting) 4.dp else 12.dp,
                    shape = CircleShape,
                )
                .clip(CircleShape)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(backgroundColor, backgroundColor.copy(alpha = 0.8f)),
                    ),
                )
                .then(
                    if (focused) {
                        // This inner border is half the ring width. It is attached whenever the
                        // button is focused, but it fades to invisible while transmitting because
                        // focusRingAlpha targets 0 then.
                        Modifier.border(
                            width = focusRingWidth / 2,
                            color = Color.White.copy(alpha = focusRingAlpha),
                            shape = CircleShape,
                        )
                    } else {
                        Modifier
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "PTT",
                    color = Color.White,
                    fontSize = pttLabelSize,
                    fontWeight = FontWeight.Bold,
                )
                // Compact mode drops the sub-label and keeps only "PTT".
                if (!compact) {
                    Text(
                        text = if (isTransmitting) "TRANSMITTING" else "PUSH TO TALK",
                        color = Color.White.copy(alpha = 0.8f),
                        fontSize = subLabelSize,
                    )
                }
            }
        }
    }
}

// VU Meter: segmented horizontal bar for a level in 0.0–1.0, animated over 100ms.
@Composable
fun VuMeter(
    level: Float,
    isTransmitting: Boolean,
    modifier: Modifier = Modifier,
) {
    // Level is clamped to 0..1 and animated linearly over 100ms.
    val targetLevel = level.coerceIn(0f, 1f)
    // Each new level retargets the tween from the current animated value, so quick updates glide
    // instead of jumping.
    val animatedLevel by animateFloatAsState(
        targetValue = targetLevel,
        animationSpec = tween(durationMillis = 100, easing = LinearEasing),
        label = "vuLevel",
    )

    // Each half has this many segments, and both halves light the same count, so the meter stays
    // symmetric.
    val segments = 10

    val SEMANTICS_COLOR = AppTheme.surfaceColor.copy(alpha = 0.15f)  // Unlit segments

    val segmentHeight = 24.dp
    val rounding = RoundedCornerShape(4.dp)

    Row(
        modifier = modifier
            .height(segmentHeight)
            .fillMaxWidth()
            .clip(rounding),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Truncation rounds down. For example, 0.55 gives 5.5, which lights 5 segments per side.
        // Anything below 0.1 lights none, and only 1.0 lights all 10.
        val litSegments = (animatedLevel * segments).toInt()
        // With 10 segments, midIndex is 5 and highIndex is 8. Indices 0–4 use the tertiary color,
        // 5–7 the error color, and 8–9 the secondary color.
        val midIndex = (segments * 0.5).toInt()
        val highIndex = (segments * 0.8).toInt()

        // Left half (rendered right-to-left for mirror effect).
        for (i in (segments - 1) downTo 0) {
            // The loop runs from 9 down to 0, so index 0 sits next to the divider and the left
            // half mirrors the right.
            val isLit = i < litSegments

            // The segment count is fixed, so each call in the loop keeps the same position in
            // composition and keeps its animation across recompositions.
            val color by animateColorAsState(
                targetValue = if (isLit) {
                    when {
                        i < midIndex -> AppTheme.tertiaryColor
                        i < highIndex -> AppTheme.errorColor
                        else -> AppTheme.secondaryColor
                    }
                } else {
                    SEMANTICS_COLOR
                },
                animationSpec = tween(durationMillis = 50),
                label = "segmentColorL$i",
            )

            // The 20 weighted segments share whatever width remains after the 3dp divider and the
            // twenty 2dp gaps between the 21 children.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(2.dp))
                    .background(color),
            )
        }

        // Center divider.
        Box(
            modifier = Modifier
                .width(3.dp)
                .fillMaxHeight()
                .clip(RoundedCornerShape(1.dp))
                .background(if (isTransmitting) AppTheme.secondaryColor else AppTheme.primaryColor),
        )

        // Right half (natural direction).
        repeat(segments) { i ->
            val isLit = i < litSegments

            // This uses the same index-to-color bands as the left half, so matching indices show
            // matching colors.
            val color by animateColorAsState(
                targetValue = if (isLit) {
                    when {
                        i < midIndex -> AppTheme.tertiaryColor
                        i < highIndex -> AppTheme.errorColor
                        else -> AppTheme.secondaryColor
                    }
                } else {
                    SEMANTICS_COLOR
                },
                animationSpec = tween(durationMillis = 50),
                label = "segmentColorR$i",
            )

            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(2.dp))
                    .background(color),
            )
        }
    }
}
