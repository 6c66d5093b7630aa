package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * Drag start of SwipeDragHandler: the accumulated horizontal offset starts again from zero.
 */
class DragStartReset(
    private val dragState: MutableState<Float>,
    private val kind: Int
) : (Offset) -> Unit {
    override fun invoke(start: Offset) {
        dragState.value = 0f
    }
}
