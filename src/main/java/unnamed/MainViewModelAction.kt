/*
 * Zero-argument click handler that maps an action code to a MainViewModel call. The calls cover
 * talkgroup stepping, PTT press and release, screen navigation, private-call floor control,
 * hang-up, disconnect and the scan toggle. Codes 3 and 10 launch work in viewModelScope; every
 * other code acts synchronously.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import mimedex.tetralink.data.model.AudioSettings
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.ui.MainViewModel

class MainViewModelAction(
    val viewModel: MainViewModel,
    val action: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val viewModel = viewModel
        val screen = ScreenState.MAIN
        // Codes 2, 7 and 8 all navigate to MAIN. Code 4 hangs up first, and code 13 clears the
        // unread SDS count before opening messages.
        when (action) {
            0 -> return viewModel.nextTalkgroup()
            1 -> return viewModel.previousTalkgroup()
            10 -> {
                viewModel.wakeOnPtt()
                // wakeOnPtt runs first and synchronously. The press task then runs in
                // viewModelScope, which ends it if the view model is cleared.
                viewModel.viewModelScope.launch { PttPressTask(viewModel).invoke() }
                return
            }
            11 -> return viewModel.radio.pttReleased()
            12 -> return viewModel.navigateTo(ScreenState.SETTINGS)
            13 -> {
                viewModel.radio.unreadSdsCountFlow.value = 0
                return viewModel.navigateTo(ScreenState.MESSAGES)
            }
            14 -> return viewModel.navigateTo(ScreenState.PRIVATE_CALL)
            2 -> return viewModel.navigateTo(screen)
            3 -> {
                // With no current profile, code 3 does nothing.
                val profile = viewModel.profileState.value as Profile?
                if (profile != null) {
                    viewModel.viewModelScope.launch { SelectionUpdater(viewModel, profile).invoke() }
                }
                return
            }
            4 -> {
                viewModel.radio.hangUpPrivateCall()
                return viewModel.navigateTo(screen)
            }
            5 -> {
                viewModel.wakeOnPtt()
                viewModel.radio.tryGrantPrivateFloor()
                return
            }
            6 -> return viewModel.radio.releasePrivateFloor()
            7 -> return viewModel.navigateTo(screen)
            8 -> return viewModel.navigateTo(screen)
            9 -> return viewModel.radio.disconnect()
            else -> {
                val settings = viewModel.audioSettingsFlow.value
                // Any code not listed above flips scanEnabled on a copy of the current settings.
                // For example, true is applied as false.
                return viewModel.applySettings(settings.copy(scanEnabled = !settings.scanEnabled))
            }
        }
    }
}
