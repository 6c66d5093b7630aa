@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref.IntRef

/**
 * Counts the values of [upstream] against a limit of one. With [mode] 0 the
 * counting collector runs to the end; otherwise it may abort the collection,
 * which ends this flow normally.
 */
class DropOrTakeFlow<T>(private val upstream: Flow<T>, private val mode: Int) : Flow<T> {
    /**
     * A limit of one, passed to every counting collector as its threshold.
     */
    private val count = 1

    override suspend fun collect(collector: FlowCollector<T>) {
        when (mode) {
            // A fresh IntRef per collect call keeps the counts of separate collectors apart.
            0 -> upstream.collect(DropOrTakeCollector(IntRef(), count, collector as FlowCollector<Any?>, 0))
            else -> try {
                // An abort owned by another collector is rethrown so the outer flow can end.
                upstream.collect(DropOrTakeCollector(IntRef(), count, collector as FlowCollector<Any?>, 1))
            } catch (e: AbortFlowException) {
                // Only swallow an abort raised for this collector
                if (e.owner !== collector) throw e
            }
        }
    }
}
