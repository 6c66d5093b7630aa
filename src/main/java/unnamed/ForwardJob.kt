@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.channels.ProducerScope as ProducerTarget
import kotlinx.coroutines.flow.internal.ChannelFlow as ChannelProducer

/** Lets this source send its elements into [target]. */
internal suspend fun <T> ChannelProducer<T>.forwardJob(target: ProducerTarget<T>) {
    // Runs in the caller's coroutine and returns when collectInto does.
    collectToFun.invoke(target)
}
