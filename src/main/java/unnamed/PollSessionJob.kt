package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Checks every 15 s while [scope] is active and calls [hangUpPrivateCall]
 * once no activity was seen for longer than the connect timeout.
 */
internal suspend fun TetraCallController.pollSession(scope: CoroutineScope) {
    while (scope.isActive) {
        delay(15_000)
        // With a 30 s timeout, the release comes 30 to 45 s after the last activity.
        if (System.currentTimeMillis() - lastActivityMs > privateCallTimeoutMs) {
            hangUpPrivateCall()
            break
        }
    }
}
