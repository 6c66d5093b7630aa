package unnamed

import androidx.compose.runtime.MutableState

/**
 * Drag end of SwipeDragHandler: a drag of at least threshold to the right runs onSwipeRight, at
 * least threshold to the left runs onSwipeLeft; shorter drags do nothing. The offset is reset.
 */
class DragEndSwipeAction(
    private val threshold: Float,
    private val onSwipeRight: () -> Unit,
    private val onSwipeLeft: () -> Unit,
    private val dragState: MutableState<Float>
) : () -> Unit {
    override fun invoke() {
        val offset = dragState.value
        dragState.value = 0f
        if (offset >= threshold) {
            onSwipeRight()
        } else if (offset <= -threshold) {
            onSwipeLeft()
        }
    }
}
