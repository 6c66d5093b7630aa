package unnamed

import androidx.datastore.preferences.core.edit
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.ui.MainViewModel
import unnamed.SettingsDataStore.Companion.SELECTED_PROFILE_ID_KEY as KEY_SELECTED_PROFILE_ID

internal suspend fun saveProfile(model: MainViewModel, profile: Profile) {
    // All fields go in one DataStore edit, so readers never see a mix of old and new profile
    // values.
    model.settingsStore.context.dataStore.edit {
        it[KEY_SELECTED_PROFILE_ID] = profile.id
        // The profile's fields are stored in the profile list, where SettingsDataStore reads them.
        saveProfileEditBlock(profile)(it)
    }
}
