package unnamed

import kotlinx.coroutines.delay

/**
 * Counts down the hold timeout once per second, then switches to scanning.
 */
internal suspend fun TetraCallController.scanCountdown() {
    // A timeout of 3 shows 3, 2, 1; zero or less goes straight to scanning.
    for (sec in holdTimeoutSeconds downTo 1) {
        holdSecondsFlow.value = sec
        delay(1000)
    }
    holdSecondsFlow.value = 0
    callPhaseFlow.value = CallPhase.SCANNING
    startScanning()
}
