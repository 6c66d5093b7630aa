/*
 * Feeds the connection's call-control messages to CallEventCollector's collector for this
 * controller and session generation.
 */
package unnamed

suspend fun collectCallControl(
    connection: BrewConnection,
    controller: TetraCallController,
    sessionGeneration: Long,
) {
    connection.callControlMessages.collect(CallEventCollector.collectCallEvents(controller, connection, sessionGeneration))
}
