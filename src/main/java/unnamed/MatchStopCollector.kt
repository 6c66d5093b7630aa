@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

// Stores the first value that matches the predicate and aborts the collection.
class MatchStopCollector(
    val predicate: suspend (Any?) -> Boolean,
    val holder: Ref.ObjectRef<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (predicate(value)) {
            holder.element = value
            // holder.element is set before throwing, so the match is kept when the collection stops.
            throw AbortFlowException(this)
        }
    }
}
