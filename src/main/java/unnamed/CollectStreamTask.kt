package unnamed

/**
 * Collects the connection's received SDS messages into CallEventCollector's SDS collector bound to
 * [owner], [connection] and [subscriberId].
 */
suspend fun collectStreamTask(
    connection: BrewConnection,
    owner: TetraCallController,
    subscriberId: Long
) {
    // Suspends until frameSender completes or is cancelled.
    connection.frameSender.collect(CallEventCollector.collectSdsMessages(owner, connection, subscriberId))
}
