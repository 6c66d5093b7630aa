/*
 * Stores a profile's chosen talkgroup index in preferences DataStore, under a key built from the
 * profile's id, replacing any earlier value.
 */
package unnamed

import androidx.datastore.preferences.core.edit

import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.ui.MainViewModel

suspend fun MainViewModel.saveProfileIndex(profile: Profile, tgIndex: Int) {
        val store = settingsStore
        val profileId = profile.id
        store.context.dataStore.edit { prefs ->
            prefs[store.profileIndexKey(profileId)] = tgIndex
        }
    }
