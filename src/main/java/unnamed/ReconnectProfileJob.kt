package unnamed

import kotlinx.coroutines.delay
import mimedex.tetralink.data.model.Profile

internal class ReconnectProfileJob(
    private val delayMillis: Long,
    private val viewModel: TetraCallController,
    private val profile: Profile,
) {
    suspend fun run() {
        delay(delayMillis)
        // Checked after the delay, so disabling reconnect during the wait stops this attempt.
        if (!viewModel.reconnectEnabled) return
        viewModel.shutdownFlow.value = false
        try {
            viewModel.connectLocked(profile)
        } catch (exception: Exception) {
            // The connect error is dropped. Another attempt is scheduled only if reconnect is
            // still enabled.
            if (viewModel.reconnectEnabled) viewModel.scheduleReconnect()
        }
    }
}
