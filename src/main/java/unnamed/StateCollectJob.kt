package unnamed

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
            if (value === CoroutinesKt.NO_VALUE) emitter.reset()
            else emitter.tryEmit(value)
        }
        else -> {}
    }
}
