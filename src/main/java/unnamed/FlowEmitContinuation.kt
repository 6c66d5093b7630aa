package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Suspends until the owner has finished collecting into the collector.
 */
suspend fun forwardTo(owner: FlowForwarder, collector: FlowCollector<Any?>) {
    owner.collectInto(collector)
}
