/*
 * Waits 150 ms, then passes the audio settings to the view model to persist.
 */
package unnamed

import kotlinx.coroutines.delay
import mimedex.tetralink.data.model.AudioSettings
import mimedex.tetralink.ui.MainViewModel

suspend fun applyAudioSettingsJob(model: MainViewModel, settings: AudioSettings) {
    delay(150L)
    model.persistSettings(settings)
}
