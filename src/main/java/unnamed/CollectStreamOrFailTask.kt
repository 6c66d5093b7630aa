package unnamed

/**
 * Collects the connection's SDS delivery reports into a DeliveryStatusCollector bound to
 * [owner], [connection] and [subscriberId]. The flow never completes.
 */
suspend fun collectStreamOrFailTask(
    connection: BrewConnection,
    owner: TetraCallController,
    subscriberId: Long
): Nothing {
    // Returns Nothing, so it ends only by cancellation or an exception.
    connection.errorFlow.collect(DeliveryStatusCollector(owner, connection, subscriberId))
}
