/*
 * Publishes a private call's elapsed whole seconds since its start time into Compose state once
 * per second, until the coroutine is cancelled.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

import mimedex.tetralink.data.model.PrivateCallInfo

object CallDurationTicker {

    suspend fun collectDurationTicker(info: PrivateCallInfo, callDurationSeconds: MutableState<Int>) {
            while (true) {
                val elapsed = ((System.currentTimeMillis() - info.startTimeMs) / 1000).toInt()
                callDurationSeconds.value = elapsed
                delay(1000)
            }
        }
}
