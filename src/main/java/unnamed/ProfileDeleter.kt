package unnamed

import androidx.datastore.preferences.core.edit
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.ui.MainViewModel

class ProfileDeleter(
    private val viewModel: MainViewModel,
    private val profile: Profile
) {
    private suspend fun delete() {
        val store = viewModel.settingsStore
        // edit suspends until the removal is written, so profileState is checked only after the
        // store update; a deleted selection moves to the first other profile.
        store.context.dataStore.edit { removeProfile(store, profile, it) }
        if (viewModel.profileState.value?.id == profile.id) {
            viewModel.profileState.value = viewModel.profileListState.value.firstOrNull { it.id != profile.id }
        }
    }

    suspend operator fun invoke() {
        delete()
    }
}
