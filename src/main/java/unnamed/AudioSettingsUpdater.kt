package unnamed

import kotlin.jvm.internal.Lambda
import mimedex.tetralink.data.model.AudioSettings

class AudioSettingsUpdater(
    val callback: (AudioSettings) -> Unit,
    val settings: AudioSettings,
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
     * Mode 0 sets the mic gain, 1 the speaker gain; every other mode sets privateCallTimeout, and toInt
     * truncates, so 40.9 becomes 40.
     */
    fun invoke(value: Float) {
        when (mode) {
            0 -> callback(settings.copy(micGainDb = value))
            1 -> callback(settings.copy(speakerGainDb = value))
            else -> callback(settings.copy(privateCallTimeout = value.toInt()))
        }
    }

    /**
     * Modes 2 to 4 are keep screen awake, on-screen PTT and PTT wake & focus, 5 is scan; modes outside
     * 2 to 5 all set privateCallAutoAnswer.
     */
    fun invoke(value: Boolean) {
        when (mode) {
            2 -> callback(settings.copy(keepScreenAwake = value))
            3 -> callback(settings.copy(showPttButton = value))
            4 -> callback(settings.copy(pttWakeFocus = value))
            5 -> callback(settings.copy(scanEnabled = value))
            else -> callback(settings.copy(privateCallAutoAnswer = value))
        }
    }
}
