package unnamed

import kotlin.jvm.internal.Lambda
import mimedex.tetralink.data.model.AudioSettings
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.ui.MainViewModel

/**
 * One click handler shared by many controls; `action` picks the behaviour. Codes 2, 7 and 8 all
 * return to MAIN, and any code not listed toggles scanning.
 */
class MainViewModelAction(
    val viewModel: MainViewModel,
    val action: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val viewModel = viewModel
        val screen = Screen.MAIN
        when (action) {
            0 -> return viewModel.nextTalkgroup()
            1 -> return viewModel.previousTalkgroup()
            10 -> {
                // Wakes on PTT before the profile sync is launched.
                viewModel.wakeOnPtt()
                CoroutineSupport.launch(ViewModelScopes.viewModelScope(viewModel), null, 0, SyncProfileTask(viewModel, null), 3)
                return
            }
            11 -> return viewModel.radio.endGroupCall()
            12 -> return MainViewModel.navigateTo(viewModel, Screen.SETTINGS)
            13 -> {
                // The hold slot is cleared before messages open.
                viewModel.radio.holdSlotFlow.setValue(0)
                return MainViewModel.navigateTo(viewModel, Screen.MESSAGES)
            }
            14 -> return MainViewModel.navigateTo(viewModel, Screen.PRIVATE_CALL)
            2 -> return MainViewModel.navigateTo(viewModel, screen)
            3 -> {
                // With no current profile nothing is launched.
                val profile = viewModel.profileState.value as Profile?
                if (profile != null) {
                    CoroutineSupport.launch(ViewModelScopes.viewModelScope(viewModel), null, 0, SelectProfileTask(viewModel, profile, null), 3)
                }
                return
            }
            4 -> {
                // The private call is released before navigating back to MAIN.
                viewModel.radio.releasePrivateCall()
                return MainViewModel.navigateTo(viewModel, screen)
            }
            5 -> {
                viewModel.wakeOnPtt()
                return viewModel.radio.tryGrantPrivateFloor()
            }
            6 -> return viewModel.radio.acceptFloorGrant()
            7 -> return MainViewModel.navigateTo(viewModel, screen)
            8 -> return MainViewModel.navigateTo(viewModel, screen)
            9 -> return viewModel.radio.disconnect()
            else -> {
                val settings = viewModel.audioSettingsFlow.state.value as AudioSettings
                // `copy` keeps every other setting and flips only scanEnabled.
                return viewModel.applySettings(settings.copy(scanEnabled = !settings.scanEnabled))
            }
        }
    }
}
