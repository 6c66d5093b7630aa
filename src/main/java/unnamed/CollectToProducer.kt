@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow

/** Lets this source send its elements into [target]. */
internal suspend fun <T> ChannelFlow<T>.collectToProducer(target: ProducerScope<T>) {
    // Runs in the caller's coroutine and returns when collectTo does.
    collectToFun.invoke(target)
}
