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
        // edit suspends until the change is written, so profileState is checked only after the
        // store update.
        store.context.dataStore.edit(ProfileEditBlock(store, profile, null))
        if (viewModel.profileState.value?.id == profile.id) {
            viewModel.profileState.value = profile
        }
    }

    suspend operator fun invoke() {
        delete()
    }
}
