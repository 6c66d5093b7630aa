/*
 * Writes the received SDS list to the inbox file, then the sent SDS list to the sent file, each on
 * the IO dispatcher.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveMessageLists(controller: TetraCallController) {
    val store = controller.messageStore
    val listenState = controller.receivedSdsFlow.value as List<*>
    withContext(
        Dispatchers.IO,
        MessagesWriteBlock(store.inboxFile, store, listenState, null) as suspend CoroutineScope.() -> Any?,
    )
    // The sent list is read only after the inbox write has finished, so any change made during
    // that write is included.
    val pendingState = controller.sentSdsFlow.value as List<*>
    withContext(
        Dispatchers.IO,
        MessagesWriteBlock(store.sentFile, store, pendingState, null) as suspend CoroutineScope.() -> Any?,
    )
}
