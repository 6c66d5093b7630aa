@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlinx.coroutines.flow.NO_VALUE
import kotlinx.coroutines.flow.SharingCommand as ShareCommand

suspend fun <T : Any> collectState(
    policy: ShareCommand,
    data: Collectable<T>,
    emitter: ChannelEmitter<T>,
    value: T
) {
    // Dispatches on ordinal, so reordering ShareCommand constants changes behaviour.
    when (policy.ordinal) {
        0 -> data.collect(emitter)
        2 -> {
            if (value === NO_VALUE) emitter.reset()
            else emitter.tryEmit(value)
        }
        else -> {}
    }
}
