package unnamed

import kotlin.jvm.internal.Lambda
import mimedex.tetralink.data.model.AudioSettings

class AudioSettingsUpdater(
    val callback: (mimedex.tetralink.data.model.AudioSettings) -> Unit,
    val settings: mimedex.tetralink.data.model.AudioSettings,
    val mode: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    // The mode selects which setting is replaced; modes 0, 1 and 6 take a number, the rest a flag.
    override fun invoke(value: Any?) {
        when (mode) {
            // For these modes a non-Number value throws ClassCastException; for the other modes a
            // non-Boolean value does.
            0, 1, 6 -> invoke((value as Number).toFloat())
            else -> invoke(value as Boolean)
        }
    }

    /**
     * Every mode other than 0 and 1 sets jitterBufferMs, and toInt truncates, so 40.9 becomes 40.
     */
    fun invoke(value: Float) {
        when (mode) {
            0 -> callback(settings.copy(attackLevel = value))
            1 -> callback(settings.copy(releaseLevel = value))
            else -> callback(settings.copy(jitterBufferMs = value.toInt()))
        }
    }

    /**
     * Modes outside 2 to 5 all set voiceActivation.
     */
    fun invoke(value: Boolean) {
        when (mode) {
            2 -> callback(settings.copy(noiseSuppression = value))
            3 -> callback(settings.copy(echoCancellation = value))
            4 -> callback(settings.copy(automaticGainControl = value))
            5 -> callback(settings.copy(highPassFilter = value))
            else -> callback(settings.copy(voiceActivation = value))
        }
    }
}
