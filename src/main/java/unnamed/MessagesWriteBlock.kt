package unnamed

import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import mimedex.tetralink.data.model.SdsMessage

/**
 * The block a list write runs in (withContext on the IO dispatcher): writes the messages to the
 * file through the store. The continuation slot is unused.
 */
class MessagesWriteBlock(
    private val file: File,
    private val store: MessageStore,
    private val messages: List<*>,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        store.writeMessages(file, messages.filterIsInstance<SdsMessage>())
    }
}
