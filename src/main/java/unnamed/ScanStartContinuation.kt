package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun startPlayback(viewModel: TetraCallController) {
    val player = viewModel.audioSink
    // The callback is installed before playback starts on the IO dispatcher.
    player.sampleCallback = ShortBufferReader(viewModel, 1)
    withContext(
        Dispatchers.IO,
        StartPlaybackCoroutine(player, null) as suspend CoroutineScope.() -> Any?,
    )
}
