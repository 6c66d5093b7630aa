package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mimedex.tetralink.ui.MainViewModel

suspend fun MainViewModel.observeTgIndex() {
    // The emitter is built on this dispatcher before any profile is collected.
    val channelEmitter = withContext(Dispatchers.Default) {
        collectFlowValue(this@observeTgIndex)
    }
    settingsStore.profiles.collect(
        TgIndexCollector(this, channelEmitter)
    )
}
