package unnamed

import androidx.datastore.preferences.core.edit
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.ui.MainViewModel

private suspend fun saveProfileToPreferencesJob(
    viewModel: MainViewModel,
    profile: Profile,
) {
    // DataStore edit applies SaveProfileEditBlock as a single atomic transaction.
    viewModel.settingsStore.context.appSettings.edit(SaveProfileEditBlock(profile))
}
