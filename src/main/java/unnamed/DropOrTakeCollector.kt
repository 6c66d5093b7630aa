@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref.IntRef

/**
 * Mode 0 drops the first [limit] values; any other mode passes values on until
 * [limit] is reached, then emits that last value and aborts the flow.
 */
class DropOrTakeCollector(
    val counter: IntRef,
    val limit: Int,
    val downstream: FlowCollector<Any?>,
    val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            // Counts the dropped values until limit is reached, then forwards every later value.
            0 -> {
                val current = counter.element
                if (current >= limit) {
                    downstream.emit(value)
                } else {
                    counter.element = current + 1
                }
            }
            else -> {
                // With limit 3, the first two values are forwarded and the third goes out through
                // emit, then the flow aborts. A limit of 1 or less aborts on the first value.
                val incremented = counter.element + 1
                counter.element = incremented
                if (incremented < limit) {
                    downstream.emit(value)
                } else {
                    downstream.emit(value); throw AbortFlowException(downstream)
                }
            }
        }
    }
}
