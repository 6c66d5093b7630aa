/*
 * Fills the received and sent SDS flows from the store's inbox and sent files, each read on the IO
 * dispatcher, inbox first.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TetraCallController.loadSdsLists() {
    val messageStore = this.messageStore
    receivedSdsFlow.value = withContext(Dispatchers.IO) {
        readMessagesIfPresent(messageStore.inboxFile, messageStore)
    }
    sentSdsFlow.value = withContext(Dispatchers.IO) {
        readMessagesIfPresent(messageStore.sentFile, messageStore)
    }
}
