package unnamed

/**
 * Delegates each value unchanged to the action's transform with this collector.
 */
private suspend fun emitValue(
    action: FlowAction,
    collector: FlowCollector2,
    it: Any?
) = action.transform(collector, it)
