/*
 * Turns raw stored values into typed settings for a downstream collector, with mode choosing the
 * conversion. Mode 0 treats each value as a JSON string of profile records and emits the decoded
 * Profile list. Any other mode treats each value as Preferences and emits one merged, normalized
 * AudioSettings. Sitting as a collector between an upstream flow and the downstream, it makes each
 * well-typed upstream value produce one downstream emission.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer
import mimedex.tetralink.data.model.AudioSettings
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.data.repository.ProfileData

class SettingsFlowMapper(
    private val downstream: FlowCollector<Any>,
    private val repository: SettingsDataStore,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            // This branch handles the profiles string
            0 -> {
                // A mode 0 upstream must emit Strings; a null or other type fails this cast and
                // the exception leaves emit, since only decoding below is caught.
                val stored = value as String
                val profiles: List<Profile> = try {
                    repository.json.decodeFromString(
                        ListSerializer(ProfileData.serializer()),
                        stored
                    ).map { it.toProfile() }
                } catch (e: Exception) {
                    // Any failure decoding or converting a record drops the whole set, so one bad
                    // record yields no profiles rather than a failed flow.
                    emptyList()
                }
                downstream.emit(profiles)
            }
            // This branch handles the preferences
            else -> {
                // Every mode other than 0 lands here, so such an upstream must emit Preferences.
                val prefs = value as Preferences
                val defaults = repository.defaultSettings
                // Each missing key falls back to defaultSettings, except pttIntentDown, which
                // falls back to an empty string. normalized() runs on the merged result, so
                // defaults pass through it too.
                val settings = AudioSettings(
                    micGainDb = prefs[SettingsDataStore.MIC_GAIN_DB_KEY] ?: defaults.micGainDb,
                    speakerGainDb = prefs[SettingsDataStore.SPEAKER_GAIN_DB_KEY] ?: defaults.speakerGainDb,
                    keepScreenAwake = prefs[SettingsDataStore.KEEP_SCREEN_AWAKE_KEY] ?: defaults.keepScreenAwake,
                    showPttButton = prefs[SettingsDataStore.SHOW_PTT_BUTTON_KEY] ?: defaults.showPttButton,
                    pttKeyCode = prefs[SettingsDataStore.PTT_KEY_CODE_KEY] ?: defaults.pttKeyCode,
                    pttIntentDown = prefs[SettingsDataStore.PTT_INTENT_DOWN_KEY] ?: "",
                    pttWakeFocus = prefs[SettingsDataStore.PTT_WAKE_FOCUS_KEY] ?: defaults.pttWakeFocus,
                    scanEnabled = prefs[SettingsDataStore.SCAN_ENABLED_KEY] ?: defaults.scanEnabled,
                    scanTimeoutSeconds = prefs[SettingsDataStore.SCAN_TIMEOUT_SECONDS_KEY] ?: defaults.scanTimeoutSeconds,
                    privateCallAutoAnswer = prefs[SettingsDataStore.PRIVATE_CALL_AUTO_ANSWER_KEY] ?: defaults.privateCallAutoAnswer,
                    privateCallTimeout = prefs[SettingsDataStore.PRIVATE_CALL_TIMEOUT_SECONDS_KEY] ?: defaults.privateCallTimeout,
                ).normalized()
                downstream.emit(settings)
            }
        }
    }
}
