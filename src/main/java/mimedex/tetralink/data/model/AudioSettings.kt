/*
 * Holds audio and push-to-talk preferences as an immutable value; normalized() returns a copy with
 * speaker gain and private-call timeout forced into range.
 */
package mimedex.tetralink.data.model

data class AudioSettings(
    val micGainDb: Float = 0f,
    val speakerGainDb: Float = 0f,
    val keepScreenAwake: Boolean = true,
    val showPttButton: Boolean = true,
    val pttKeyCode: Int = 0,
    val pttIntentDown: String = "",
    val pttWakeFocus: Boolean = false,
    val scanEnabled: Boolean = false,
    val scanTimeoutSeconds: Int = 30,
    val privateCallAutoAnswer: Boolean = false,
    val privateCallTimeout: Int = 60
) {
    /**
     * Only these two fields are bounded: speakerGainDb 14 becomes 10, privateCallTimeout 0 becomes
     * 1, and micGainDb passes through unchanged.
     */
    fun normalized(): AudioSettings {
        return copy(
            speakerGainDb = speakerGainDb.coerceIn(-10f, 10f),
            privateCallTimeout = if (privateCallTimeout < 1) 1 else privateCallTimeout
        )
    }
}
