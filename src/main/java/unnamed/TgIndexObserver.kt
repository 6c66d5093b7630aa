package unnamed

import kotlinx.coroutines.withContext
import mimedex.tetralink.ui.MainViewModel

private suspend fun MainViewModel.observeTgIndex() {
    // The emitter is built on this dispatcher before any profile is collected.
    val channelEmitter = withContext(DefaultDispatcherHolder.dispatcher) {
        ViewModelFlowCollect(this@observeTgIndex)
    }
    settingsStore.profiles.collect(
        TgIndexCollector(this, channelEmitter)
    )
}
