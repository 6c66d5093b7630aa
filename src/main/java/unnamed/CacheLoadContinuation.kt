package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Inbox is written before sent. Each withContext suspends until its write finishes, so the two
 * writes never overlap.
 */
suspend fun cacheLoad(viewModel: TetraCallController) {
    val store = viewModel.messageStore
    val listenState = viewModel.receivedSdsFlow.value as List<*>
    withContext(
        Dispatchers.IO,
        SessionWriteBlock(store.inboxFile, store, listenState, null) as suspend CoroutineScope.() -> Any?,
    )
    val pendingState = viewModel.sentSdsFlow.value as List<*>
    withContext(
        Dispatchers.IO,
        SessionWriteBlock(store.sentFile, store, pendingState, null) as suspend CoroutineScope.() -> Any?,
    )
}
