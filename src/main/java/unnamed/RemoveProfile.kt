package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.serialization.builtins.ListSerializer
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.data.repository.ProfileData

/**
 * Removes [profile] (by id) from the stored profile list; a list that does not decode counts as
 * empty.
 */
fun removeProfile(store: SettingsDataStore, profile: Profile, prefs: MutablePreferences) {
    val serializer = ListSerializer(ProfileData.serializer())
    val stored = try {
        store.json.decodeFromString(serializer, prefs[SettingsDataStore.PROFILES_KEY] ?: "[]")
    } catch (e: Exception) {
        emptyList()
    }
    prefs[SettingsDataStore.PROFILES_KEY] = store.json.encodeToString(serializer, stored.filter { it.id != profile.id })
}
