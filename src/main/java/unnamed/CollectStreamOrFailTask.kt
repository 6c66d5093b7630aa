package unnamed

/**
 * Collects the connection's event flow into a collector (mode 2) bound to
 * [owner], [connection] and [subscriberId]. The flow never completes.
 */
suspend fun collectStreamOrFailTask(
    connection: BrewConnection,
    owner: TetraCallController,
    subscriberId: Long
): Nothing {
    // Returns Nothing, so it ends only by cancellation or an exception.
    connection.eventFlowView.flow.collect(ConnectionEventCollector(owner, connection, subscriberId, 2))
}
