package unnamed

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

class DpadDragHandler(
    private val dragState: MutableState<Float>,
    private val threshold: Float,
    private val onDragStart: () -> Unit,
    private val onDragEnd: () -> Unit
) {
    /**
     * Suspends while the pointer scope is active. The threshold and both callbacks are only handed
     * to the block passed as onDragEnd.
     */
    suspend fun run(pointerScope: PointerInputScope) {
        pointerScope.detectHorizontalDragGestures(
            onDragStart = DragChangeBlock(dragState, 6),
            onDragEnd = DragStartBlock(threshold, onDragStart, onDragEnd, dragState),
            onHorizontalDrag = { _, delta -> dragState.value += delta }
        )
    }
}
