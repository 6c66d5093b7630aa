/*
 * Key handling and layout for D-pad driven controls. Each handler class is a key-event function
 * that returns true when it consumes the event. Buttons click when Enter or the centre key is
 * released, and sliders step when left or right is pressed. In both, up and down hand focus to the
 * FocusManager. DpadDialogContent attaches the given FocusRequester to the dialog body, and
 * requestFocusAfterLayout requests focus through that same requester.
 */
package unnamed

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp

/**
 * Key handler of the D-pad buttons and cards: centre/Enter clicks while enabled, up and down move
 * focus through the focus manager.
 */
class DpadButtonKeyHandler(
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val focusManager: FocusManager
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Any other event type is left unconsumed.
        if (event.type != KeyEventType.KeyUp && event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionCenter, Key.Enter -> {
                // The click fires on key-up only. While enabled, both the down and the up of the
                // key are consumed, so neither reaches another handler. When disabled, both pass
                // through.
                if (enabled && event.type == KeyEventType.KeyUp) onClick()
                enabled
            }
            // Arrows act on key-down only, and their key-up returns false. The result of moveFocus
            // decides consumption, so at the end of the focus order the event passes on.
            Key.DirectionDown -> event.type == KeyEventType.KeyDown && focusManager.moveFocus(FocusDirection.Down)
            Key.DirectionUp -> event.type == KeyEventType.KeyDown && focusManager.moveFocus(FocusDirection.Up)
            else -> false
        }
    }
}

/**
 * Key handler of DpadSlider: left and right step the value within the range, up and down move focus.
 */
class DpadSliderKeyHandler(
    private val enabled: Boolean,
    private val value: Float,
    private val step: Float,
    private val valueRange: ClosedFloatingPointRange<Float>,
    private val onValueChange: (Float) -> Unit,
    private val focusManager: FocusManager
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only key-down acts, so each press, and each repeated down while a key is held, moves one
        // step.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            // While enabled the event is consumed even at a range end. With value 1.0, step 0.25
            // and range 0..1, right gives 1.25, which is clamped to 1.0, and onValueChange still
            // receives 1.0.
            Key.DirectionLeft -> enabled.also { if (it) onValueChange((value - step).coerceIn(valueRange)) }
            Key.DirectionRight -> enabled.also { if (it) onValueChange((value + step).coerceIn(valueRange)) }
            Key.DirectionDown -> focusManager.moveFocus(FocusDirection.Down)
            Key.DirectionUp -> focusManager.moveFocus(FocusDirection.Up)
            else -> false
        }
    }
}

/** Body of DpadDialog: icon, title, content, then the dismiss and confirm buttons. */
@Composable
fun DpadDialogContent(
    modifier: Modifier,
    onDismissRequest: () -> Unit,
    dismissButton: (@Composable () -> Unit)?,
    title: String,
    focusRequester: FocusRequester,
    content: @Composable ColumnScope.() -> Unit,
    icon: (@Composable () -> Unit)?,
    confirmButton: @Composable () -> Unit
) {
    Card(modifier = modifier.fillMaxWidth().padding(24.dp)) {
        // The requester and focusGroup sit on the same column, so requestFocusAfterLayout targets
        // this group of the dialog's focusable children.
        Column(
            modifier = Modifier.padding(16.dp).focusRequester(focusRequester).focusGroup(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            icon?.invoke()
            Text(title, style = MaterialTheme.typography.titleMedium)
            content()
            // End arrangement with dismiss placed first puts confirm at the far right. A null
            // dismiss leaves confirm alone.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                dismissButton?.invoke()
                confirmButton()
            }
        }
    }
}

/** Focus request of DpadDialog, run once the dialog's window has laid out its content. */
suspend fun requestFocusAfterLayout(focusRequester: FocusRequester) {
    // The fixed 100 ms pause lets the dialog content be composed before focus is requested through
    // the requester attached in DpadDialogContent.
    kotlinx.coroutines.delay(100)
    focusRequester.requestFocus()
}
