package unnamed

import mimedex.tetralink.ui.MainViewModel

/**
 * Collects the settings store's audio settings flow with the view model's emitter.
 */
suspend fun collectViewModelState(
    viewModel: MainViewModel,
): Unit = viewModel.settingsStore.audioSettings.collect(ViewModelEmitter(viewModel, 0))
