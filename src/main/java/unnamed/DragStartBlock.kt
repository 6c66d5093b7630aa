package unnamed

import androidx.compose.runtime.MutableState

/**
 * Drag end of DpadDragHandler: a drag of at least threshold to the right runs onPositive, at
 * least threshold to the left runs onNegative; shorter drags do nothing. The offset is reset.
 */
class DragStartBlock(
    private val threshold: Float,
    private val onPositive: () -> Unit,
    private val onNegative: () -> Unit,
    private val dragState: MutableState<Float>
) : () -> Unit {
    override fun invoke() {
        val offset = dragState.value
        dragState.value = 0f
        if (offset >= threshold) {
            onPositive()
        } else if (offset <= -threshold) {
            onNegative()
        }
    }
}
