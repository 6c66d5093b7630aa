package unnamed;

import android.media.audiofx.AudioEffect;

/**
 * The platform effects attached to a capture session; each may be null.
 */
public final class CaptureEffects {
    public final AudioEffect echoCanceler;
    public final AudioEffect gainControl;
    public final AudioEffect noiseSuppressor;

    public CaptureEffects(AudioEffect echoCanceler, AudioEffect gainControl, AudioEffect noiseSuppressor) {
        this.echoCanceler = echoCanceler;
        this.gainControl = gainControl;
        this.noiseSuppressor = noiseSuppressor;
    }
}
