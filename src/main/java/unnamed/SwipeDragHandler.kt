/*
 * Adds up a horizontal drag's movement in dragState; DragStartReset runs when a drag starts and
 * DragEndSwipeAction gets the threshold and both swipe callbacks when it ends.
 */
package unnamed

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

class SwipeDragHandler(
    private val dragState: MutableState<Float>,
    private val threshold: Float,
    private val onSwipeRight: () -> Unit,
    private val onSwipeLeft: () -> Unit
) {
    suspend fun run(pointerScope: PointerInputScope) {
        pointerScope.detectHorizontalDragGestures(
            onDragStart = DragStartReset(dragState, 6),
            onDragEnd = DragEndSwipeAction(threshold, onSwipeRight, onSwipeLeft, dragState),
            onHorizontalDrag = { _, delta -> dragState.value += delta }
        )
    }
}
