package unnamed;

import android.media.AudioRecord;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One TX capture: the recorder, its effects and the flag that stops the capture loop.
 */
public final class CaptureSession {
    public final AudioRecord record;
    public final CaptureEffects effects;
    public final AtomicBoolean stopped = new AtomicBoolean(false);

    public CaptureSession(AudioRecord record, CaptureEffects effects) {
        this.record = record;
        this.effects = effects;
    }
}
