/*
 * Writes the current sent-message marks to the message store's sent file on the IO dispatcher.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TetraCallController.writeSentMessages() {
    val messageStore = this.messageStore
    // The marks are read before switching threads, so the write uses this snapshot.
    val marks = sentSdsFlow.value
    withContext(Dispatchers.IO) {
        messageStore.writeMessages(messageStore.sentFile, marks)
    }
}
