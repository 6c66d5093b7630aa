package unnamed

import kotlinx.coroutines.flow.collectLatest
import mimedex.tetralink.MainActivity

class MainActivityObserver(
    private val activity: MainActivity
) {
    private suspend fun observe() {
        val viewModel = activity.viewModel
        // collectLatest cancels the running block when new audio settings arrive, so only the
        // newest are applied.
        viewModel.audioSettings.collectLatest(ActivityActionBlock(activity, null))
    }

    suspend operator fun invoke() {
        observe()
    }
}
