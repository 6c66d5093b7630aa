package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Delegates each value unchanged to the action's transform with this collector.
 */
private suspend fun emitValue(
    action: FlowAction,
    collector: FlowCollector<Any?>,
    it: Any?
) = action.transform(collector, it)
