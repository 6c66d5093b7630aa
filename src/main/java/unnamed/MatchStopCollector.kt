package unnamed

import kotlinx.coroutines.flow.FlowCollector

// Stores the first value that matches the predicate and aborts the collection.
class MatchStopCollector(
    val predicate: suspend (Any?) -> Boolean,
    val holder: h30
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (predicate(value)) {
            holder.e = value
            // Holder.e is set before throwing, so the match is kept when the collection stops.
            throw c(this)
        }
    }
}
