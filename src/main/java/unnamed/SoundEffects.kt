package unnamed

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

/**
 * The PTT beep's SoundPool. The app ships no sound file, so soundId stays 0 and play() is silent.
 */
class SoundEffects(val context: Context) {
    val soundPool: SoundPool = SoundPool.Builder()
        .setMaxStreams(1)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()
    val soundId: Int = 0
}
