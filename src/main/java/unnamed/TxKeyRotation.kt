/*
 * While the controller reports it is transmitting and the scope is active, waits ten seconds and
 * then rotates the TX key, repeating this cycle.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private suspend fun CoroutineScope.rotateTxKeyWhileTransmitting(controller: TetraCallController) {
        while (isActive && controller.transmittingFlow.value) {
            delay(10_000L)
            controller.rotateTxKey()
        }
}
