/*
 * Applies one SharingCommand to a shared flow. Ordinal 0 pipes data into emitter, ordinal 2 clears
 * the replay cache when value is the internal NO_VALUE marker and otherwise emits value without
 * suspending, and every other command does nothing.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.NO_VALUE
import kotlinx.coroutines.flow.SharingCommand

suspend fun <T> collectState(
    policy: SharingCommand,
    data: Flow<T>,
    emitter: MutableSharedFlow<T>,
    value: T
) {
    // Dispatches on ordinal, so reordering SharingCommand constants changes behaviour.
    when (policy.ordinal) {
        0 -> data.collect(emitter)
        2 -> {
            if (value === NO_VALUE) emitter.resetReplayCache()
            else emitter.tryEmit(value)
        }
        else -> {}
    }
}
