package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collectLatest
import mimedex.tetralink.MainActivity
import mimedex.tetralink.data.model.AudioSettings

class PttIntentSettingObserver(
    private val activity: MainActivity
) {
    private suspend fun observe() {
        val viewModel = activity.viewModel
        // collectLatest cancels the running block when new audio settings arrive, so only the
        // newest are applied.
        // The PTT intent starts as the one the receiver was registered with.
        val pttIntent = Ref.ObjectRef<String>().apply { element = viewModel.audioSettingsFlow.value.pttIntentDown }
        viewModel.audioSettingsFlow.collectLatest(PttSettingsCollector(pttIntent, activity, null) as suspend (AudioSettings) -> Unit)
    }

    suspend operator fun invoke() {
        observe()
    }
}
