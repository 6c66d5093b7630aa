package unnamed

import androidx.compose.runtime.MutableState
import mimedex.tetralink.ui.MainViewModel

class MainViewModelCollector(
    private val viewModel: MainViewModel,
    private val stateHolder: MutableState<Any?>
) {
    /**
     * Suspends until privateCallEndedFlow completes or the coroutine is cancelled.
     */
    suspend fun invokeSuspend() {
        viewModel.privateCallEndedFlow.collect { stateHolder.value = it }
    }
}
