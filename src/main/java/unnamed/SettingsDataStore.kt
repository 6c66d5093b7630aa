/*
 * Exposes app settings kept in a Preferences DataStore as flows: the raw last-talkgroup JSON, the
 * decoded profile list, the selected profile id, and an AudioSettings built from individual keys.
 * Each of these flows reads context.dataStore.data and applies distinctUntilChanged, so collectors
 * see only values that differ from the previous one. A missing key falls back to a default, and
 * profile JSON that fails to decode yields an empty list. A talkgroup index is saved for each
 * profile under a key built from that profile's id.
 */
package unnamed

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import mimedex.tetralink.data.model.AudioSettings
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.data.repository.ProfileData

class SettingsDataStore(val context: Context) {

    /**
     * ignoreUnknownKeys lets stored JSON that has extra fields still decode, and encodeDefaults
     * makes this instance write default-valued fields when it encodes.
     */
    val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /**
     * Supplies the fallback for every audio setting whose key has never been written.
     */
    val defaultSettings = AudioSettings()

    companion object {
        @JvmField val PROFILES_KEY = stringPreferencesKey("profiles")
        @JvmField val SELECTED_PROFILE_ID_KEY = stringPreferencesKey("selected_profile_id")
        @JvmField val MIC_GAIN_DB_KEY = floatPreferencesKey("mic_gain_db")
        @JvmField val SPEAKER_GAIN_DB_KEY = floatPreferencesKey("speaker_gain_db")
        @JvmField val KEEP_SCREEN_AWAKE_KEY = booleanPreferencesKey("keep_screen_awake")
        @JvmField val SHOW_PTT_BUTTON_KEY = booleanPreferencesKey("show_ptt_button")
        @JvmField val PTT_KEY_CODE_KEY = intPreferencesKey("ptt_key_code")
        // Stored values are found by these strings, so renaming one drops the saved value.
        @JvmField val PTT_INTENT_DOWN_KEY = stringPreferencesKey("ptt_intent_down")
        @JvmField val PTT_WAKE_FOCUS_KEY = booleanPreferencesKey("ptt_wake_focus")
        @JvmField val SCAN_ENABLED_KEY = booleanPreferencesKey("scan_enabled")
        @JvmField val SCAN_TIMEOUT_SECONDS_KEY = intPreferencesKey("scan_timeout_seconds")
        @JvmField val PRIVATE_CALL_AUTO_ANSWER_KEY = booleanPreferencesKey("private_call_auto_answer")
        @JvmField val PRIVATE_CALL_TIMEOUT_SECONDS_KEY = intPreferencesKey("private_call_timeout_seconds")
        // Last-TG index map, stored as a JSON string
        @JvmField val LAST_TG_INDEX_KEY = stringPreferencesKey("last_tg_index")
    }

    /**
     * Last-TG index map as a JSON object string.
     */
    val lastTgIndex: Flow<String> = context.dataStore.data
        .map { preferences ->
            preferences[LAST_TG_INDEX_KEY] ?: "{}"
        }
        .distinctUntilChanged()

    /**
     * distinctUntilChanged runs on the raw string before decoding, so a write to another key, such
     * as mic gain, emits the same profiles string and is dropped without parsing the JSON again.
     */
    val profiles: Flow<List<Profile>> = context.dataStore.data
        .map { preferences ->
            preferences[PROFILES_KEY] ?: "[]"
        }
        .distinctUntilChanged()
        .map { profilesJson ->
            try {
                // Each decoded ProfileData entry is converted into a Profile.
                json.decodeFromString<List<ProfileData>>(profilesJson).map { it.toProfile() }
            } catch (e: Exception) {
                // Any decode failure, such as malformed JSON, gives an empty list instead of
                // ending the flow. A missing key gives "[]", which also decodes to an empty list.
                emptyList()
            }
        }

    /**
     * Emits null while no profile has been selected and saved.
     */
    val selectedProfileId: Flow<String?> = context.dataStore.data
        .map { it[SELECTED_PROFILE_ID_KEY] }
        .distinctUntilChanged()

    /**
     * Each key falls back on its own, so if only mic gain was ever saved, every other field comes
     * from defaultSettings. AudioSettings supports copy, so it is a data class, and
     * distinctUntilChanged therefore compares field by field.
     */
    val audioSettings: Flow<AudioSettings> = context.dataStore.data
        .map { preferences ->
            AudioSettings(
                micGainDb = preferences[MIC_GAIN_DB_KEY] ?: defaultSettings.micGainDb,
                speakerGainDb = preferences[SPEAKER_GAIN_DB_KEY] ?: defaultSettings.speakerGainDb,
                keepScreenAwake = preferences[KEEP_SCREEN_AWAKE_KEY] ?: defaultSettings.keepScreenAwake,
                showPttButton = preferences[SHOW_PTT_BUTTON_KEY] ?: defaultSettings.showPttButton,
                pttKeyCode = preferences[PTT_KEY_CODE_KEY] ?: defaultSettings.pttKeyCode,
                pttIntentDown = preferences[PTT_INTENT_DOWN_KEY] ?: defaultSettings.pttIntentDown,
                pttWakeFocus = preferences[PTT_WAKE_FOCUS_KEY] ?: defaultSettings.pttWakeFocus,
                scanEnabled = preferences[SCAN_ENABLED_KEY] ?: defaultSettings.scanEnabled,
                scanTimeoutSeconds = preferences[SCAN_TIMEOUT_SECONDS_KEY] ?: defaultSettings.scanTimeoutSeconds,
                privateCallAutoAnswer = preferences[PRIVATE_CALL_AUTO_ANSWER_KEY] ?: defaultSettings.privateCallAutoAnswer,
                privateCallTimeout = preferences[PRIVATE_CALL_TIMEOUT_SECONDS_KEY] ?: defaultSettings.privateCallTimeout
            )
        }
        .distinctUntilChanged()

    /**
     * The saved talkgroup index of one profile; each profile id has its own key.
     */
    fun profileIndexKey(id: String) = intPreferencesKey("tg_index_$id")
}
