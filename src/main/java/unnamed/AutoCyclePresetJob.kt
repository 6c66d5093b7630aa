/*
 * While the call phase stays SCANNING, this steps through the presets every 500 ms and publishes
 * each new index and its GSSI.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun autoCyclePresets(controller: TetraCallController, presets: List<Long>, scope: CoroutineScope) {
    if (!scope.isActive) return
    delay(500L)
    while (true) {
        if (controller.callPhaseFlow.value != CallPhase.SCANNING) break
        // The index wraps around by the list size: with 3 presets, index 2 moves to 0.
        val nextIndex = ((controller.scanIndexFlow.value as Number).toInt() + 1) % presets.size
        controller.scanIndexFlow.value = nextIndex
        controller.activeGssiFlow.value = presets[nextIndex]
        if (!scope.isActive) break
        delay(500L)
    }
}
