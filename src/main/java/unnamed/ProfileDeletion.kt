package unnamed

import androidx.datastore.preferences.core.edit
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.ui.MainViewModel

class ProfileDeletion(
    val viewModel: MainViewModel,
    val profile: Profile
) {
    suspend fun delete() {
        // The removal is saved before the selection changes, so if the edit throws, the selection
        // stays as it was.
        viewModel.settingsStore.context.dataStore.edit {
            removeProfile(viewModel.settingsStore, profile, it)
        }
        // The deleted profile was the selected one: select the first other profile, if any.
        if (viewModel.profileState.value?.id == profile.id) {
            viewModel.profileState.value = viewModel.profileListState.value.firstOrNull { it.id != profile.id }
        }
    }
}
