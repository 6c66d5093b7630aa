/*
 * Collects a channel flow operator into a collector, reaching kotlinx internal API through the
 * file-level suppression.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun forwardTo(owner: ChannelFlowOperator<*, Any?>, collector: FlowCollector<Any?>) {
    owner.collect(collector)
}
