package unnamed

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import mimedex.tetralink.data.model.AudioSettings
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.data.model.SdsMessage
import mimedex.tetralink.ui.MainViewModel

/**
 * One-argument handlers of the screens; `action` picks the behaviour: 0 selects a talkgroup of
 * the scan list by index (main screen); 1..6 are the settings screen's select, save and delete
 * profile, talkgroup priority change, audio settings change and scan switch; 7 is the messages
 * screen's action on a message id (removes that message from the received and sent lists).
 */
class MainViewModelValueAction(
    val viewModel: MainViewModel,
    val action: Int
) : (Any?) -> Unit {
    override fun invoke(argument: Any?) {
        val viewModel = viewModel
        when (action) {
            0 -> {
                viewModel.radio.selectScanTg(argument as Int)
                viewModel.syncProfile()
            }
            1 -> {
                val profile = argument as Profile
                viewModel.profileState.value = profile
                viewModel.viewModelScope.launch {
                    viewModel.settingsStore.context.dataStore.edit {
                        it[SettingsDataStore.SELECTED_PROFILE_ID_KEY] = profile.id
                    }
                }
            }
            2 -> viewModel.viewModelScope.launch { saveProfileToPreferencesJob(viewModel, argument as Profile) }
            3 -> viewModel.viewModelScope.launch { ProfileDeletion(viewModel, argument as Profile).delete() }
            4 -> {
                // A talkgroup priority change: the radio takes the profile in place, so the saved
                // copy that comes back as the selection finds it current and does not reconnect.
                viewModel.radio.profile = argument as Profile
                viewModel.viewModelScope.launch { saveProfileToPreferencesJob(viewModel, argument) }
            }
            5 -> viewModel.applySettings(argument as AudioSettings)
            6 -> viewModel.applySettings(viewModel.audioSettingsFlow.value.copy(scanEnabled = argument as Boolean))
            else -> {
                val id = argument as String
                viewModel.radio.receivedSdsFlow.value = viewModel.radio.receivedSdsFlow.value.filter { (it as SdsMessage).id != id }
                viewModel.radio.sentSdsFlow.value = viewModel.radio.sentSdsFlow.value.filter { (it as SdsMessage).id != id }
            }
        }
    }
}
