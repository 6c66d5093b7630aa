/*
 * Builds D-pad-friendly Compose controls (buttons, cards, a dialog, text fields and a slider) that
 * wrap Material 3 components and add a visible focus border. Each focusable control keeps a
 * remembered isFocused flag that an onFocusChanged modifier updates. That flag drives an animated
 * elevation and a border drawn only while focused. Key events go to handler objects built from
 * enabled, the action and the LocalFocusManager. The caller's FocusRequester, when given, is
 * attached ahead of the focus modifiers so the caller can move focus to the control.
 */
@file:JvmName("DpadComponentsKt")

package unnamed

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Shared by every control here as the default colour of the focus border and of the text-field
 * cursor, focused outline and focused label; borderWidth below sets the thickness of that border.
 */
val outlineColor: Color = Color(0xFF4FC3F7)
private val unusedColor: Color = Color(0xFFEF5350)
val borderWidth: Dp = 2.dp
private val unusedWidth: Dp = 3.dp

/**
 * Material Button whose focus is shown by a border and a raised elevation; key events are routed
 * through DpadButtonKeyHandler with the same enabled flag and onClick.
 */
@JvmName("DpadButton")
@Composable
fun DpadButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
    shape: Shape = RoundedCornerShape(8.dp),
    containerColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = MaterialTheme.colorScheme.onPrimary,
    borderColor: Color = outlineColor,
    content: @Composable RowScope.() -> Unit,
) {
    // Remembered so the flag survives recomposition; it is written by onFocusChanged and read by
    // the elevation animation and the border choice.
    var isFocused by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    // Animates over 150 ms between 8.dp when focused and 2.dp otherwise, so a focus move glides
    // instead of jumping.
    val elevation by animateDpAsState(
        targetValue = if (isFocused) 8.dp else 2.dp,
        animationSpec = tween(durationMillis = 150),
        label = "buttonElevation",
    )

    // The requester is added only when one is supplied and sits before the focus observers, so
    // requestFocus() targets the same node they watch.
    var focusableModifier = modifier
    if (focusRequester != null) {
        focusableModifier = focusableModifier.focusRequester(focusRequester)
    }

    // onFocusChanged reports the focus state of the focus target that follows it in the chain,
    // here the Button's own focusable node. Because isFocused is state, a change recomposes and
    // swaps the border in or out.
    focusableModifier =
        focusableModifier
            .onFocusChanged { isFocused = it.isFocused }
            .onKeyEvent(DpadButtonKeyHandler(enabled, onClick, focusManager))
            .then(
                if (isFocused) {
                    Modifier.border(BorderStroke(borderWidth, borderColor), shape)
                } else {
                    Modifier
                },
            )

    // Disabled colours are the given colours at 38% alpha, so a custom container colour still
    // fades consistently when enabled is false.
    val disabledContainerColor = containerColor.copy(alpha = 0.38f)
    val disabledContentColor = contentColor.copy(alpha = 0.38f)

    // The animated value is fed to both defaultElevation and focusedElevation, so focus raises the
    // button whichever elevation Material picks. A press drops it to 2.dp and a disabled button
    // sits flat at 0.dp.
    Button(
        onClick = onClick,
        modifier = focusableModifier,
        enabled = enabled,
        shape = shape,
        colors =
            ButtonDefaults.buttonColors(
                containerColor = containerColor,
                contentColor = contentColor,
                disabledContainerColor = disabledContainerColor,
                disabledContentColor = disabledContentColor,
            ),
        elevation =
            ButtonDefaults.buttonElevation(
                defaultElevation = elevation,
                pressedElevation = 2.dp,
                focusedElevation = elevation,
                disabledElevation = 0.dp,
            ),
        content = content,
    )
}

/**
 * Full-width card that can be focused, clicked or marked selected; selection changes its colour
 * and resting elevation.
 */
@Composable
fun DpadCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    focusRequester: FocusRequester? = null,
    shape: Shape = RoundedCornerShape(12.dp),
    borderColor: Color = outlineColor,
    content: @Composable ColumnScope.() -> Unit,
) {
    var isFocused by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    // Focus wins over selection. A focused card is at 8.dp whether or not it is selected, a
    // selected but unfocused card is at 4.dp, and any other card is at 1.dp.
    val targetElevation =
        if (isFocused) {
            8.dp
        } else if (selected) {
            4.dp
        } else {
            1.dp
        }
    val elevation by animateDpAsState(
        targetValue = targetElevation,
        animationSpec = tween(durationMillis = 150),
        label = "cardElevation",
    )

    // Only selected changes the colour (primaryContainer versus surface); focus is shown by the
    // border and elevation alone.
    val cardColor by animateColorAsState(
        targetValue =
            if (selected) {
                MaterialTheme.colorScheme.primaryContainer
            } else {
                MaterialTheme.colorScheme.surface
            },
        animationSpec = tween(durationMillis = 150),
        label = "cardColor",
    )

    // fillMaxWidth is appended after the caller's modifier, so a caller width constraint placed
    // earlier in their chain still applies first.
    var focusableModifier = modifier.fillMaxWidth()
    if (focusRequester != null) {
        focusableModifier = focusableModifier.focusRequester(focusRequester)
    }

    // focusable(enabled) gives the Card a focus target for onFocusChanged to observe and for key
    // events to reach. clickable sits last so touch and pointer clicks also call onClick when
    // enabled.
    focusableModifier =
        focusableModifier
            .onFocusChanged { isFocused = it.isFocused }
            .focusable(enabled = enabled)
            .onKeyEvent(DpadButtonKeyHandler(enabled, onClick, focusManager))
            .then(
                if (isFocused) {
                    Modifier.border(BorderStroke(borderWidth, borderColor), shape)
                } else {
                    Modifier
                },
            ).clickable(enabled = enabled, onClick = onClick)

    Card(
        modifier = focusableModifier,
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = cardColor),
        elevation = CardDefaults.cardElevation(defaultElevation = elevation),
        content = content,
    )
}

/**
 * Dialog that builds its body through DpadDialogContent, handing it the title, slots, dismiss
 * callback and a focus requester created here.
 */
@Composable
fun DpadDialog(
    onDismissRequest: () -> Unit,
    title: String,
    modifier: Modifier = Modifier,
    confirmButton: @Composable () -> Unit,
    icon: (@Composable () -> Unit)? = null,
    dismissButton: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Remembered so the same requester object stays attached to the content across recompositions.
    val focusRequester = remember { FocusRequester() }

    // Back press and outside taps both call onDismissRequest. With usePlatformDefaultWidth false,
    // the content's modifier decides the width instead of the platform default.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties =
            DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                usePlatformDefaultWidth = false,
            ),
    ) {
        DpadDialogContent(
            modifier,
            onDismissRequest,
            dismissButton,
            title,
            focusRequester,
            content,
            icon,
            confirmButton,
        )
    }

    // Keyed on Unit, so requestFocusAfterLayout runs once when DpadDialog enters composition and
    // is not repeated on recomposition.
    LaunchedEffect(Unit) {
        requestFocusAfterLayout(focusRequester)
    }
}

/**
 * Multi-line outlined field that grows from minLines to maxLines. Only the cursor, focused outline
 * and focused label colours are overridden; everything else keeps the theme defaults.
 */
@Composable
fun DpadMultilineTextField(
    value: String,
    onValueChange: (String) -> Unit,
    labelText: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    maxLines: Int = 4,
    minLines: Int = 2,
    borderColor: Color = outlineColor,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        readOnly = false,
        label = { Text(labelText) },
        isError = false,
        singleLine = false,
        maxLines = maxLines,
        minLines = minLines,
        colors =
            OutlinedTextFieldDefaults.colors(
                cursorColor = borderColor,
                focusedBorderColor = borderColor,
                focusedLabelColor = borderColor,
            ),
    )
}

/**
 * Slider whose focus border and key handling wrap the whole label-plus-track column, so the D-pad
 * can change the value without touching the thumb.
 */
@Composable
fun DpadSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    enabled: Boolean = true,
    content: (@Composable (Float) -> Unit)? = null,
) {
    var isFocused by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    // One key press moves by one notch. With steps = 4 over 0..1 that is 1 / 5 = 0.2; with steps =
    // 0 it is a twentieth of the range, so 0..1 gives 0.05.
    val keyStep = if (steps > 0) (valueRange.endInclusive - valueRange.start) / (steps + 1) else (valueRange.endInclusive - valueRange.start) / 20f
    // The key handler captures the current value and keyStep. Each recomposition after
    // onValueChange rebuilds it with the new value, so repeated presses keep stepping from the
    // latest value.
    var focusableModifier =
        modifier
            .fillMaxWidth()
            .onFocusChanged { isFocused = it.isFocused }
            .focusable(enabled = enabled)
            .onKeyEvent(DpadSliderKeyHandler(enabled, value, keyStep, valueRange, onValueChange, focusManager))
            .then(
                if (isFocused) {
                    Modifier.border(BorderStroke(borderWidth, outlineColor), RoundedCornerShape(8.dp))
                } else {
                    Modifier
                },
            )
    // Padding is added after the border, so the 8.dp gap falls inside the focus outline rather
    // than outside it.
    focusableModifier = focusableModifier.padding(8.dp)

    Column(
        modifier = focusableModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // SpaceBetween pushes the optional content, which receives the current value, to the far
        // end of the row from the label.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label dims to 38% alpha when disabled, matching the disabled alpha used by the
            // buttons.
            Text(
                text = label,
                color = if (enabled) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
                style = MaterialTheme.typography.bodyMedium,
            )
            content?.invoke(value)
        }

        Spacer(modifier = Modifier.height(8.dp))

        // The Material slider receives the same onValueChange, so touch drags and D-pad steps
        // report through one callback.
        Slider(
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            valueRange = valueRange,
            steps = steps,
        )
    }
}

/**
 * Text-only variant of DpadButton with a 4.dp rounded focus border and no elevation animation.
 */
@JvmName("DpadTextButton")
@Composable
fun DpadTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
    borderColor: Color = outlineColor,
    content: @Composable RowScope.() -> Unit,
) {
    var isFocused by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    var focusableModifier = modifier
    if (focusRequester != null) {
        focusableModifier = focusableModifier.focusRequester(focusRequester)
    }

    TextButton(
        onClick = onClick,
        modifier =
            focusableModifier
                .onFocusChanged { isFocused = it.isFocused }
                .onKeyEvent(DpadButtonKeyHandler(enabled, onClick, focusManager))
                .then(
                    if (isFocused) {
                        Modifier.border(
                            BorderStroke(borderWidth, borderColor),
                            RoundedCornerShape(4.dp),
                        )
                    } else {
                        Modifier
                    },
                ),
        enabled = enabled,
        content = content,
    )
}

/**
 * Single-line outlined field. With imeDone it shows a Done action that calls onDone and then
 * clears focus; otherwise its Next action moves focus to the next control.
 */
@Composable
private fun DpadTextField(
    value: String,
    onValueChange: (String) -> Unit,
    labelText: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    isPassword: Boolean = false,
    imeDone: Boolean = false,
    focusRequester: FocusRequester? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    onDone: (() -> Unit)? = null,
    borderColor: Color = outlineColor,
) {
    val focusManager = LocalFocusManager.current
    // A density of at most 1 (for example 1.0) selects fixed 16.sp text and a 12.sp label. Denser
    // screens (for example 2.0) use the theme's bodyMedium for both.
    val isTapMode = LocalDensity.current.density <= 1f

    // A password field is masked by PasswordVisualTransformation while value still holds the plain
    // text. The focus requester is attached after fillMaxWidth only when one is supplied.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier =
            modifier
                .fillMaxWidth()
                .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
        enabled = enabled,
        readOnly = readOnly,
        textStyle = if (isTapMode) MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp) else MaterialTheme.typography.bodyMedium,
        label = { Text(labelText, style = if (isTapMode) MaterialTheme.typography.bodyMedium.copy(fontSize = 12.sp) else MaterialTheme.typography.bodyMedium) },
        trailingIcon = trailingIcon,
        isError = false,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions =
            KeyboardOptions(
                keyboardType = keyboardType,
                imeAction = if (imeDone) ImeAction.Done else ImeAction.Next,
            ),
        keyboardActions =
            KeyboardActions(
                onDone = {
                    onDone?.invoke()
                    focusManager.clearFocus()
                },
                onNext = { focusManager.moveFocus(FocusDirection.Next) },
            ),
        singleLine = true,
        colors =
            OutlinedTextFieldDefaults.colors(
                cursorColor = borderColor,
                focusedBorderColor = borderColor,
                focusedLabelColor = borderColor,
            ),
    )
}
