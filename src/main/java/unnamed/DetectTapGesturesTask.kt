package unnamed

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Handles presses with [onPressed] and [onReleased] while [enableTap] is set.
 */
suspend fun PointerInputScope.detectTapsTask(
    enableTap: Boolean,
    onPressed: () -> Unit,
    onReleased: () -> Unit
) {
    // When false, no detector runs and presses are ignored.
    if (enableTap) {
        // onReleased runs after both release and cancellation, since tryAwaitRelease's result is
        // ignored.
        detectTapGestures(
            onPress = {
                onPressed()
                tryAwaitRelease()
                onReleased()
            }
        )
    }
}
