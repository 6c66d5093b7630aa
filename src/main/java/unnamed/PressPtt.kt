/*
 * Forwards a push-to-talk press from the view model to its radio.
 */
package unnamed

import mimedex.tetralink.ui.MainViewModel

suspend fun pressPtt(viewModel: MainViewModel) {
    viewModel.radio.pttPressed()
}
