package unnamed

import kotlinx.coroutines.flow.FlowCollector as FlowCollector2
import kotlinx.coroutines.launch
import mimedex.tetralink.data.model.SdsMessage

class DeliveryStatusCollector(
    private val viewModel: TetraCallController,
    private val newStatus: BrewConnection,
    private val msgId: Long
) : FlowCollector2<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        val (id, status) = value as Pair<ByteArray, Number>
        // Ignored unless isCurrentSession accepts this connection and msgId.
        if (viewModel.isCurrentSession(newStatus, msgId)) {
            // Code 0 means delivered. Any other value, for example 3, marks the message failed.
            val newStatus = if (status.toInt() == 0) SdsMessage.Status.DELIVERED else SdsMessage.Status.FAILED
            val updated = viewModel.pendingStateFlow.value.map {
                // Matched by byte content, not reference. Messages without a sessionId never
                // match.
                if (it.sessionId?.contentEquals(id) == true) it.copy(status = newStatus) else it
            }
            viewModel.pendingStateFlow.value = updated
            // Saved on the controller's scope, so the write is not tied to this collector.
            viewModel.scope.launch {
                SentMessagesWriter(viewModel).invoke()
            }
        }
    }
}
