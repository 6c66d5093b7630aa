package unnamed

import androidx.datastore.preferences.core.edit
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.ui.MainViewModel

suspend fun saveProfileToPreferencesJob(
    viewModel: MainViewModel,
    profile: Profile,
) {
    // DataStore edit applies saveProfileEditBlock as a single atomic transaction.
    viewModel.settingsStore.context.dataStore.edit(saveProfileEditBlock(profile))
}
