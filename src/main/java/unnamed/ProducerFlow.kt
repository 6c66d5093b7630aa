@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlinx.coroutines.flow.Flow as Collectable
import kotlinx.coroutines.flow.FlowCollector as FlowCollector2
import kotlinx.coroutines.flow.SharingCommand as ShareCommand
import kotlinx.coroutines.flow.internal.SafeCollector as CheckedCollector
import kotlin.coroutines.coroutineContext

/**
 * Mode 0 emits the stored value once; mode 1 runs the stored block.
 */
class ProducerFlow<T> private constructor(val mode: Int, val source: Any?) : Collectable<T> {
    // Flow that emits ShareCommand.START once.
    constructor() : this(0, ShareCommand.START)

    constructor(block: suspend FlowCollector2<T>.() -> Unit) : this(1, block)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector2<T>) {
        when (mode) {
            0 -> collector.emit(source as T)
            else -> {
                val checked = CheckedCollector(collector, coroutineContext)
                try {
                    (source as suspend FlowCollector2<T>.() -> Unit).invoke(checked)
                } finally {
                    // Released in finally so it also happens when the block throws or is
                    // cancelled.
                    checked.releaseIntercepted()
                }
            }
        }
    }
}
