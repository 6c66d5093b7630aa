package unnamed

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.MutableState
import mimedex.tetralink.MainActivity

/**
 * Back returns to the main screen; on the main screen it raises [exitDialogShown], which the root
 * shows as the exit dialog.
 */
class BackPressHandler(
    private val activity: MainActivity,
    private val exitDialogShown: MutableState<Boolean>,
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (activity.viewModel.screenStateFlow.value != ScreenState.MAIN) {
            activity.viewModel.navigateTo(ScreenState.MAIN)
        } else {
            exitDialogShown.value = true
        }
    }
}
