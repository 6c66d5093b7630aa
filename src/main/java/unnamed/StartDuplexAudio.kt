package unnamed

import mimedex.tetralink.data.model.PrivateCallInfo

suspend fun startDuplexAudio(viewModel: TetraCallController, callInfo: PrivateCallInfo) {
    // The follow-up steps run even if enabling the sink fails.
    try {
        viewModel.audioSink.setEnabled(true)
        viewModel.audioSink.unmute()
        viewModel.startPrivateTransmit(callInfo.sessionId, true)
    } catch (e: Exception) {
        // This fallback skips enabling the sink but still unmutes and begins transmission.
        viewModel.audioSink.unmute()
        viewModel.startPrivateTransmit(callInfo.sessionId, true)
    }
}
