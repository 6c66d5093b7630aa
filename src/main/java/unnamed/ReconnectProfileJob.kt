/*
 * Makes one delayed reconnect attempt for a profile, skipped if the controller's reconnectEnabled
 * turned false during the wait.
 */
package unnamed

import kotlinx.coroutines.delay
import mimedex.tetralink.data.model.Profile

internal class ReconnectProfileJob(
    private val delayMillis: Long,
    private val controller: TetraCallController,
    private val profile: Profile,
) {
    suspend fun run() {
        delay(delayMillis)
        if (!controller.reconnectEnabled) return
        controller.shutdownFlow.value = false
        try {
            controller.connectLocked(profile)
        } catch (exception: Exception) {
            // While reconnecting stays enabled, any exception schedules a further attempt instead
            // of propagating.
            if (controller.reconnectEnabled) controller.scheduleReconnect()
        }
    }
}
