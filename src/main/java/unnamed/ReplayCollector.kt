package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector CollectFlowCoroutine wraps its own in: passes each value of the state on to
 * [downstream], [flag] telling whether one has been passed yet. Mode 0 is the only one used.
 */
class ReplayCollector(val mode: Int, val flag: SerializableFlag, val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        flag.value = true
        downstream.emit(value)
    }
}
