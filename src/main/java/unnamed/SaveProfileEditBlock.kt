package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.data.repository.ProfileData

/**
 * DataStore edit block that stores [profile] in the profile list: it replaces the stored profile
 * with the same id, or is added at the end.
 */
fun saveProfileEditBlock(profile: Profile): suspend (MutablePreferences) -> Unit = { prefs ->
    val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    val serializer = ListSerializer(ProfileData.serializer())
    val stored = try {
        json.decodeFromString(serializer, prefs[SettingsDataStore.PROFILES_KEY] ?: "[]")
    } catch (e: Exception) {
        emptyList()
    }
    val data = ProfileData(
        profile.id, profile.name, profile.issi, profile.password, profile.mni, profile.server,
        profile.port, profile.gssi, profile.callsign, profile.isDefault, profile.tgPriorities,
    )
    val profiles = if (stored.any { it.id == profile.id }) {
        stored.map { if (it.id == profile.id) data else it }
    } else {
        stored + data
    }
    prefs[SettingsDataStore.PROFILES_KEY] = json.encodeToString(serializer, profiles)
}
