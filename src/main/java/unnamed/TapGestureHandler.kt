package unnamed

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class TapGestureHandler(
    private val longPress: Boolean,
    private val onTap: () -> Unit,
    private val onPress: () -> Unit
) {
    suspend fun run(pointerScope: PointerInputScope) {
        // When longPress is false, nothing is detected and run returns at once.
        if (longPress) {
            pointerScope.detectTapGestures(
                onPress = { awaitTwo(onTap, onPress) }
            )
        }
    }
}
