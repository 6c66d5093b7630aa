package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileFileWriter(
    private val viewModel: TetraCallController
) {
    private suspend fun write() {
        val store = viewModel.messageStore
        // The list is read before switching dispatchers, so later changes are not part of this
        // write.
        val messages = viewModel.sentSdsFlow.value
        val file = store.sentFile
        withContext(Dispatchers.IO, SessionWriteBlock(file, store, messages, null))
    }

    suspend operator fun invoke() {
        write()
    }
}
