package unnamed

import mimedex.tetralink.ui.MainViewModel

/**
 * The source ISSIs of the call history go to the view model's name resolver.
 */
suspend fun callHistoryIssiCollector(viewModel: MainViewModel) {
    viewModel.radio.callHistory.collect(CallIssiMapper(ViewModelEmitter(viewModel, 2), 1))
}

/**
 * The ISSI of the station heard in the current call goes to the view model's caller-name lookup.
 */
suspend fun callerIssiCollector(viewModel: MainViewModel) {
    viewModel.radio.callInfoState.collect(CallIssiMapper(ViewModelEmitter(viewModel, 1), 0))
}
