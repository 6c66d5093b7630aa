package unnamed

/**
 * Collects the connection's frame flow into a collector (mode 1) bound to
 * [owner], [connection] and [subscriberId].
 */
suspend fun collectStreamTask(
    connection: BrewConnection,
    owner: TetraCallController,
    subscriberId: Long
) {
    // Mode 1 selects the frame-flow variant; suspends until frameSender completes or is cancelled.
    connection.frameSender.collect(ConnectionEventCollector(owner, connection, subscriberId, 1))
}
