/*
 * Every 55 s while active, renews a held wake lock for 65 s so it spans the next wait, then asks
 * the session to reregister and reports the outcome.
 */
package unnamed

import android.os.PowerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.keepAwake(
    wakeLock: PowerManager.WakeLock,
    controller: TetraCallController
) {
    try {
        while (isActive) {
            delay(55_000)
            if (wakeLock.isHeld) wakeLock.acquire(65_000)
            val engine = controller.brewSession
            // A null session counts as a failed heartbeat.
            val ok = engine?.reregister() ?: false
            TetraCallController.onHeartbeatResult(controller, ok)
        }
    } finally {
        // Releases the lock whether the loop ends normally, by cancellation or by an exception.
        if (wakeLock.isHeld) wakeLock.release()
    }
}
