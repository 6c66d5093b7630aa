package unnamed

import kotlinx.coroutines.delay

/** Waits [delayMillis], then flushes unless connected by then. */
internal suspend fun WebSocketHolder.delayedFlush(delayMillis: Long) {
    delay(delayMillis)
    // The connection state is read only once, after the full delay.
    if (!isConnected) flush()
}
