package unnamed

import mimedex.tetralink.data.model.PrivateCallInfo

suspend fun startDuplexAudio(controller: TetraCallController, callInfo: PrivateCallInfo) {
    // The follow-up steps run even if enabling the sink fails.
    try {
        controller.audioSink.setEnabled(true)
        controller.audioSink.unmute()
        controller.startPrivateTransmit(callInfo.sessionId, true)
    } catch (e: Exception) {
        // This fallback skips enabling the sink but still unmutes and begins transmission.
        controller.audioSink.unmute()
        controller.startPrivateTransmit(callInfo.sessionId, true)
    }
}
