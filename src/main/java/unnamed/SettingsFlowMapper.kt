package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer
import mimedex.tetralink.data.model.AudioSettings
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.data.repository.ProfileData

/**
 * Mode 0 expects the stored profiles JSON string; any other mode expects Preferences. A value of
 * the wrong type, or null, throws ClassCastException or NullPointerException.
 */
class SettingsFlowMapper(
    private val downstream: FlowCollector<Any>,
    private val repository: SettingsRepository,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            // This branch handles the profiles string
            0 -> {
                val stored = value as String
                // Decode or conversion failures yield an empty list instead of failing the flow.
                // The cast above sits outside the try, so it is not caught.
                val profiles: List<Profile> = try {
                    repository.json.decodeFromString(
                        ListSerializer(ProfileData.serializer()),
                        stored
                    ).map { it.toProfile() }
                } catch (e: Exception) {
                    emptyList()
                }
                downstream.emit(profiles)
            }
            // This branch handles the preferences
            else -> {
                val prefs = value as Preferences
                val defaults = repository.defaultAudioSettings
                // Each missing key falls back to defaultAudioSettings, except pttIntentDown, which
                // falls back to an empty string. normalized() runs on the merged result, so
                // defaults pass through it too.
                val settings = AudioSettings(
                    micGainDb = prefs[SettingsRepository.micGainDbKey] ?: defaults.micGainDb,
                    speakerGainDb = prefs[SettingsRepository.speakerGainDbKey] ?: defaults.speakerGainDb,
                    keepScreenAwake = prefs[SettingsRepository.keepScreenAwakeKey] ?: defaults.keepScreenAwake,
                    showPttButton = prefs[SettingsRepository.showPttButtonKey] ?: defaults.showPttButton,
                    pttKeyCode = prefs[SettingsRepository.pttKeyCodeKey] ?: defaults.pttKeyCode,
                    pttIntentDown = prefs[SettingsRepository.pttIntentDownKey] ?: "",
                    pttWakeFocus = prefs[SettingsRepository.pttWakeFocusKey] ?: defaults.pttWakeFocus,
                    scanEnabled = prefs[SettingsRepository.scanEnabledKey] ?: defaults.scanEnabled,
                    scanTimeoutSeconds = prefs[SettingsRepository.scanTimeoutSecondsKey] ?: defaults.scanTimeoutSeconds,
                    privateCallAutoAnswer = prefs[SettingsRepository.privateCallAutoAnswerKey] ?: defaults.privateCallAutoAnswer,
                    privateCallTimeout = prefs[SettingsRepository.privateCallTimeoutKey] ?: defaults.privateCallTimeout,
                ).normalized()
                downstream.emit(settings)
            }
        }
    }
}
