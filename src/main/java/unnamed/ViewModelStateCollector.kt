package unnamed

import mimedex.tetralink.ui.MainViewModel

/**
 * Collects the settings store's update flow with the view model's emitter.
 */
suspend fun collectViewModelState(
    viewModel: MainViewModel,
): Unit = viewModel.settingsStore.updates.collect(ViewModelEmitter(viewModel, 0))
