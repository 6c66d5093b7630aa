package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import mimedex.tetralink.data.model.SdsMessage

class DeliveryStatusCollector(
    private val controller: TetraCallController,
    private val connection: BrewConnection,
    private val sessionGeneration: Long
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        val (id, status) = value as Pair<ByteArray, Number>
        // Ignored unless isCurrentSession accepts this connection and sessionGeneration.
        if (controller.isCurrentSession(connection, sessionGeneration)) {
            // Code 0 means delivered. Any other value, for example 3, marks the message failed.
            val newStatus = if (status.toInt() == 0) SdsMessage.Status.DELIVERED else SdsMessage.Status.FAILED
            val updated = controller.sentSdsFlow.value.map {
                // Matched by byte content, not reference. Messages without a sessionId never
                // match.
                if (it.sessionId?.contentEquals(id) == true) it.copy(status = newStatus) else it
            }
            controller.sentSdsFlow.value = updated
            // Saved on the controller's scope, so the write is not tied to this collector.
            controller.scope.launch {
                SentMessagesWriter(controller).invoke()
            }
        }
    }
}
