/*
 * Disables the audio sink, then clears the communication device on API 31+ or turns speakerphone
 * off on older releases, and restores normal audio mode.
 */
package unnamed

import android.media.AudioManager
import android.os.Build

suspend fun resetAudioRouting(controller: TetraCallController) {
    controller.audioSink.setEnabled(false)
    val audioManager = controller.audioManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        audioManager.clearCommunicationDevice()
    } else {
        @Suppress("DEPRECATION")
        audioManager.isSpeakerphoneOn = false
    }
    controller.audioManager.mode = AudioManager.MODE_NORMAL
}
