/*
 * A Flow built in one of two modes: the no-argument form emits a single stored value, and the
 * block form runs a suspend block against the collector. In the block form the collector is
 * wrapped in kotlinx's internal SafeCollector, which the suppression makes reachable, so emissions
 * are checked against the collecting context.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

class ProducerFlow<T> private constructor(val mode: Int, val source: Any?) : Flow<T> {
    // Flow that emits SharingCommand.START once.
    constructor() : this(0, SharingCommand.START)

    constructor(block: suspend FlowCollector<T>.() -> Unit) : this(1, block)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        when (mode) {
            0 -> collector.emit(source as T)
            else -> {
                val checked = SafeCollector(collector, coroutineContext)
                try {
                    (source as suspend FlowCollector<T>.() -> Unit).invoke(checked)
                } finally {
                    // Releasing in finally frees the wrapper's intercepted continuation even when
                    // the block throws or is cancelled.
                    checked.releaseIntercepted()
                }
            }
        }
    }
}
