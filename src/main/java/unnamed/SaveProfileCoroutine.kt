package unnamed

import androidx.datastore.preferences.core.edit
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.ui.MainViewModel

internal suspend fun saveProfile(model: MainViewModel, profile: Profile) {
    // All fields go in one DataStore edit, so readers never see a mix of old and new profile
    // values.
    model.settingsStore.context.dataStore.edit {
        it[SettingsDataStore.SELECTED_PROFILE_ID_KEY] = profile.id
        // The profile's fields are stored in the profile list, where SettingsDataStore reads them.
        saveProfileEditBlock(profile)(it)
    }
}
