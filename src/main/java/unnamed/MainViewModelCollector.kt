package unnamed

import androidx.compose.runtime.MutableState
import mimedex.tetralink.ui.MainViewModel

class MainViewModelCollector(
    private val viewModel: MainViewModel,
    private val stateHolder: MutableState<Any?>
) {
    /**
     * Suspends until logFlow completes or the coroutine is cancelled.
     */
    suspend fun invokeSuspend() {
        viewModel.logFlow.collect { stateHolder.value = it }
    }
}
