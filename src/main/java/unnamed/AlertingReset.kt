/*
 * Waits 500 ms, then sets the controller's alerting flag to false.
 */
package unnamed

import kotlinx.coroutines.delay

private suspend fun clearAlerting(controller: TetraCallController) {
    delay(500)
    controller.alertingFlow.value = false
}
