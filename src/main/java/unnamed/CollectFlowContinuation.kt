package unnamed

/**
 * Returns Nothing because collecting a shared flow only ends through cancellation.
 */
suspend fun collectLevels(viewModel: TetraCallController): Nothing {
    viewModel.audioSink.levelUpdates.sharedFlow.collect(ControllerFlowCollector(viewModel, 1))
}
