@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow

/**
 * Emits every element of the channel that [source] produces in [scope],
 * consuming that channel.
 */
internal suspend fun <T> FlowCollector<T>.emitAllProduced(scope: CoroutineScope, source: ChannelFlow<T>) {
    // emitAll cancels the channel if collection fails or stops early.
    emitAll(source.produceImpl(scope))
}
