package unnamed

import androidx.compose.runtime.MutableState

/**
 * Sets a Boolean state: kind 3 to true (open), kind 4 to false (close).
 */
class MutableStateAction(
    private val state: MutableState<Boolean>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        state.value = kind == 3
    }
}
