/*
 * Gives the audio sink a ShortBufferReader as its sample callback, then runs
 * StartPlaybackCoroutine on the IO dispatcher and suspends until it ends.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
suspend fun startPlayback(controller: TetraCallController) {
    val player = controller.audioSink
    player.sampleCallback = ShortBufferReader(controller, 1) as (ShortArray) -> Int
    withContext(
        Dispatchers.IO,
        StartPlaybackCoroutine(player, null) as suspend CoroutineScope.() -> Any?,
    )
}
