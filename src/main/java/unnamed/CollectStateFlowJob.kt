package unnamed

private suspend fun collectStateFlowJob(
    host: BrewConnection,
    sink: TetraCallController,
    delayMillis: Long,
) {
    // Suspends until the flow completes or this job is cancelled, passing each emission to
    // CallEventCollector.
    host.responseFlowView.collect(CallEventCollector(sink, host, delayMillis))
}
