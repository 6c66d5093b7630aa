@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlinx.coroutines.flow.Flow as Collectable
import kotlinx.coroutines.flow.MutableSharedFlow as ChannelEmitter
import kotlinx.coroutines.flow.NO_VALUE
import kotlinx.coroutines.flow.SharingCommand as ShareCommand

suspend fun <T> collectState(
    policy: ShareCommand,
    data: Collectable<T>,
    emitter: ChannelEmitter<T>,
    value: T
) {
    // Dispatches on ordinal, so reordering ShareCommand constants changes behaviour.
    when (policy.ordinal) {
        0 -> data.collect(emitter)
        2 -> {
            if (value === NO_VALUE) emitter.resetReplayCache()
            else emitter.tryEmit(value)
        }
        else -> {}
    }
}
