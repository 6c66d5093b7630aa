/*
 * Republishes the call's formatted duration as produced state, roughly once per second, until the
 * producer is cancelled.
 */
package unnamed

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.delay
import mimedex.tetralink.data.model.CallInfo

suspend fun ProduceStateScope<String>.tickDuration(callInfo: CallInfo) {
    while (true) {
        value = callInfo.formattedDuration
        val elapsed = System.currentTimeMillis() - callInfo.startTimeMs
        // Waits until the next whole second of call time, so an elapsed time of 2350 ms gives a
        // 650 ms wait, kept within 100..1000 ms.
        val nextTick = 1000 - (elapsed % 1000)
        delay(nextTick.coerceIn(100, 1000))
    }
}
