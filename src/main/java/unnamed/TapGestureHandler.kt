package unnamed

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class TapGestureHandler(
    private val pressEnabled: Boolean,
    private val onPress: () -> Unit,
    private val onRelease: () -> Unit
) {
    suspend fun run(pointerScope: PointerInputScope) {
        // When pressEnabled is false, nothing is detected and run returns at once.
        if (pressEnabled) {
            pointerScope.detectTapGestures(
                onPress = { pressUntilReleaseOrCancel(onPress, onRelease) }
            )
        }
    }
}
