package unnamed

import mimedex.tetralink.ui.MainViewModel

/**
 * The on-screen PTT press: asks the radio for the floor on the active talkgroup.
 */
class PttPressTask(
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke() {
        viewModel.radio.pttPressed()
    }
}
