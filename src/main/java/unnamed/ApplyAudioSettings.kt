package unnamed

import mimedex.tetralink.data.model.AudioSettings
import mimedex.tetralink.ui.MainViewModel

/**
 * Delegates entirely to persistSettings and suspends for as long as that call does.
 */
suspend fun applyAudioSettings(viewModel: MainViewModel, settings: AudioSettings) {
    viewModel.persistSettings(settings)
}
