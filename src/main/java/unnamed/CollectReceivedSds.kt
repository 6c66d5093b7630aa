package unnamed

/**
 * Collects the connection's received SDS messages into CallEventCollector's SDS collector bound to
 * [owner], [connection] and [sessionGeneration].
 */
suspend fun collectReceivedSds(
    connection: BrewConnection,
    owner: TetraCallController,
    sessionGeneration: Long
) {
    // Suspends until incomingSds completes or is cancelled.
    connection.incomingSds.collect(CallEventCollector.collectSdsMessages(owner, connection, sessionGeneration))
}
