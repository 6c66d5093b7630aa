package unnamed

import android.media.ToneGenerator

/**
 * Holds one ToneGenerator, which stays null when the audio service could not make one.
 */
class ToneHolder {
    var toneGenerator: ToneGenerator? = null
}
