/*
 * Writes the current sent-message list to the message store's sent file on the IO dispatcher.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SentMessagesWriter(
    private val controller: TetraCallController
) {
    private suspend fun write() {
        val store = controller.messageStore
        // The list is read once here, so changes made to it after this point are not in this
        // write.
        val messages = controller.sentSdsFlow.value
        val file = store.sentFile
        withContext(Dispatchers.IO, MessagesWriteBlock(file, store, messages, null))
    }

    suspend operator fun invoke() {
        write()
    }
}
