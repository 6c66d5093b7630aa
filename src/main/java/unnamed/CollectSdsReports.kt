package unnamed

/**
 * Collects the connection's SDS delivery reports into a DeliveryStatusCollector bound to
 * [owner], [connection] and [sessionGeneration]. The flow never completes.
 */
suspend fun collectSdsReports(
    connection: BrewConnection,
    owner: TetraCallController,
    sessionGeneration: Long
): Nothing {
    // Returns Nothing, so it ends only by cancellation or an exception.
    connection.sdsReports.collect(DeliveryStatusCollector(owner, connection, sessionGeneration))
}
