package unnamed

/**
 * Returns Nothing because collecting a shared flow only ends through cancellation.
 */
suspend fun collectLevels(viewModel: TetraCallController): Nothing {
    viewModel.audioSink.levelUpdates.collect { viewModel.rxLevelFlow.value = it }
}
