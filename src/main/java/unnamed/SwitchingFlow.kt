/*
 * Wraps a source flow and picks its behaviour from which: 0 drops leading items while the
 * predicate arg holds, 1 sends items through a TakeWhileCollector, any other value feeds a
 * FlowTransformCollector keyed by the Preferences.Key arg. The suppression allows the internal
 * AbortFlowException.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.dropWhile

class SwitchingFlow<T>(
    val source: Flow<*>,
    val arg: Any,
    val which: Int
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        when (which) {
            0 -> {
                // arg must be a suspend predicate for 0 and 1 and a Preferences.Key otherwise; a
                // wrong type fails with ClassCastException when collection starts.
                source.dropWhile(arg as suspend (Any?) -> Boolean).collect(collector as FlowCollector<Any?>)
            }
            1 -> {
                val guard = TakeWhileCollector(arg as suspend (Any?) -> Boolean, collector as FlowCollector<Any?>)
                try {
                    source.collect(guard)
                } catch (e: AbortFlowException) {
                    // Only a stop raised by this flow's own collector ends collection quietly
                    if (e.owner !== guard) throw e
                }
            }
            else -> {
                source.collect(FlowTransformCollector(collector as FlowCollector<Any?>, arg as Preferences.Key<*>, null, 3))
            }
        }
    }
}
