package unnamed

/**
 * Suspends until the owner has finished collecting into the collector.
 */
suspend fun forwardTo(owner: FlowForwarder, collector: FlowCollector2) {
    owner.collectInto(collector)
}
