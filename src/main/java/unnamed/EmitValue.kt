/*
 * Runs the suspending action with the collector as receiver and the value as argument.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

private suspend fun emitValue(
    action: suspend FlowCollector<Any?>.(Any?) -> Unit,
    collector: FlowCollector<Any?>,
    it: Any?
) = action.invoke(collector, it)
