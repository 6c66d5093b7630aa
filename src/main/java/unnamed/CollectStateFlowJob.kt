package unnamed

suspend fun collectStateFlowJob(
    host: BrewConnection,
    sink: TetraCallController,
    delayMillis: Long,
) {
    // Suspends until the flow completes or this job is cancelled, passing each emission to
    // CallEventCollector.
    host.responseFlowView.collect(CallEventCollector.collectCallEvents(sink, host, delayMillis))
}
