package unnamed

/** Lets this source send its elements into [target]. */
internal suspend fun <T> ChannelProducer<T>.forwardJob(target: ProducerTarget<T>) {
    // Runs in the caller's coroutine and returns when collectInto does.
    collectInto(target)
}
