package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp

val DpadBorderColor = Color(0xFF4FC3F7)
val DefaultIndex = 0

@Composable
fun DpadIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    // Focus flag kept across recompositions; it decides whether the ring below is drawn.
    val isFocused = remember { mutableStateOf(false) }
    // Created once, so the same handler keeps writing into the same isFocused state.
    val focusHandler = remember { FocusStateHandler(isFocused) }

    IconButton(
        onClick = onClick,
        modifier = modifier
            .onFocusChanged(focusHandler)
            .focusable(enabled)
            .onKeyEvent(
                remember(enabled, onClick) {
                    // Keyed on enabled and onClick, so a changed click callback or enabled flag
                    // rebuilds the key handler instead of reusing the old one.
                    FocusChangeHandler(enabled, onClick)
                }
            )
            // Round focus ring while the button holds focus
            .then(
                if (isFocused.value) {
                    // A 50 percent corner radius rounds the ring into a pill or circle.
                    Modifier.border(
                        BorderStroke(2.dp, DpadBorderColor),
                        RoundedCornerShape(50)
                    )
                } else {
                    // Adds nothing while unfocused.
                    Modifier
                }
            ),
        enabled = enabled,
        content = { content() }
    )
}
