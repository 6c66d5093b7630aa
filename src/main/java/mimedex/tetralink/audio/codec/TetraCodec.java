/*
 * Turns microphone audio into encoded transmit frames through a native library, and wraps that
 * library's setup, tuning and diagnostics. startCapture opens a 48 kHz mono 16-bit AudioRecord,
 * attaches platform effects, resets native state and starts a capture thread. On that thread,
 * runCapture reads 480-sample blocks, passes each to nativeProcessTx and hands every non-null
 * result to the callback. Only one session runs at a time, tracked through activeCapture,
 * captureThread and capturing under lock. stopCapture signals the session and waits for the
 * thread, whose exit path finishCapture releases the recorder and effects; the tuning, diagnostic
 * and capture-start calls do nothing, or return zero or false, until initialize succeeds.
 */
package mimedex.tetralink.audio.codec;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Process;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Arrays;

import unnamed.CaptureEffects;
import unnamed.CaptureSession;
import unnamed.CaptureRunnable;
import unnamed.FrameListener;
import unnamed.PlatformApiHelper;
import unnamed.TxFrameCallback;

@StabilityInferred(parameters = 0)
public final class TetraCodec {
    public final Context context;
    /**
     * Set only by a successful initialize and cleared by release; it gates the native tuning and
     * diagnostic calls.
     */
    public boolean initialized;
    /**
     * Guards activeCapture and captureThread, and the capturing flag when it is read or written
     * together with them.
     */
    public final Object lock;
    /**
     * The session that owns the recorder; set just after recording starts and cleared by
     * finishCapture or by a failed thread start.
     */
    public CaptureSession activeCapture;
    /**
     * Set only after the session is published, so for a short window activeCapture can be non-null
     * while this is still null; stopCapture handles that case.
     */
    public Thread captureThread;
    /**
     * Volatile so stopCapture and the capture thread see each other's writes even outside the
     * lock.
     */
    public volatile boolean capturing;
    /**
     * When false, runCapture blanks periodic frames; the constructor sets it to true.
     */
    public volatile boolean enabled;

    private final native void nativeDestroy();

    private final native int nativeGetDspDiag();

    private final native int nativeGetFrameBytes();

    private final native int nativeGetFrameSamples();

    private final native int nativeGetSampleRate();

    private final native float nativeGetTxVuLevel();

    private final native boolean nativeInit(Context context);

    private final native byte[] nativeProcessTx(short[] data, int sampleRate);

    private final native void nativeReset();

    private final native void nativeSetMidCorrectionEnabled(boolean enabled);

    private final native void nativeSetNoiseReductionAlpha(float alpha);

    private final native void nativeSetNoiseReductionEnabled(boolean enabled);

    private final native void nativeSetNoiseReductionFloor(float floor);

    private final native void nativeSetSubsysId(int subsysId);

    private final native void nativeSetTxGain(float gain);

    public final native void nativeStartCapture(String path);

    public final native void nativeStopCapture();

    private final native void nativeUpdateDcCal(int offsetI, int offsetQ);

    /**
     * Capture-thread loop. At 48000 Hz a 480-sample read is 10 ms of audio, so the count check
     * below blanks one frame every 2 seconds while disabled. It runs until the session's stopped
     * flag is set or read returns an error code; a read of zero just loops again. The finally
     * block always calls finishCapture, even if native processing throws.
     */
    public static void runCapture(CaptureSession capture, TetraCodec tetraCodec, FrameListener listener) {
        // Raising the priority may be refused, in which case capture goes on at normal priority.
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        } catch (Exception ignored) {
        }
        short[] buffer = new short[480];
        int frameCount = 0;
        try {
            while (!capture.stopped.get()) {
                int read = capture.record.read(buffer, 0, 480);
                if (read > 0) {
                    frameCount++;
                    // While not enabled, every 200th frame is blanked
                    boolean mute = frameCount % 200 == 0 && !tetraCodec.enabled;
                    // A short read is copied to its exact length so the native side gets only
                    // valid samples; a full read passes the shared buffer itself.
                    short[] frame = read == 480 ? buffer : Arrays.copyOf(buffer, read);
                    // On a full read, frame and buffer are the same array, so clearing buffer
                    // clears frame; otherwise the copy is cleared. Example: frameCount 400 with
                    // enabled false gives mute, and a 300-sample read clears only the 300-element
                    // copy.
                    if (read == 480 && mute) {
                        Arrays.fill(buffer, 0, 480, (short) 0);
                    } else if (mute) {
                        Arrays.fill(frame, (short) 0);
                    }
                    // The rate passed matches the recorder's 48000 Hz; a null result sends nothing
                    // to the listener.
                    byte[] encoded = tetraCodec.nativeProcessTx(frame, 48000);
                    if (encoded != null) {
                        ((TxFrameCallback) listener).onFrame(encoded);
                    }
                } else if (read < 0) {
                    // A negative count is an AudioRecord error code; returning here still runs
                    // finishCapture in the finally block.
                    return;
                }
            }
        } finally {
            tetraCodec.finishCapture(capture);
        }
    }

    /**
     * Releases whichever of the three effects were created; one try covers all three, so an
     * exception from one release skips the ones after it.
     */
    public static void releaseEffects(CaptureEffects effects) {
        try {
            AudioEffect gainControl = effects.gainControl;
            if (gainControl != null) {
                gainControl.release();
            }
            AudioEffect noiseSuppressor = effects.noiseSuppressor;
            if (noiseSuppressor != null) {
                noiseSuppressor.release();
            }
            AudioEffect echoCanceler = effects.echoCanceler;
            if (echoCanceler != null) {
                echoCanceler.release();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Called from runCapture's finally block, or from stopCapture when no thread is recorded. The
     * identity checks leave the fields alone if a newer session or thread has already replaced
     * them.
     */
    public final void finishCapture(CaptureSession session) {
        synchronized (this.lock) {
            if (this.activeCapture == session) {
                this.activeCapture = null;
            }
            if (this.captureThread == Thread.currentThread()) {
                this.captureThread = null;
            }
            this.capturing = false;
        }
        try {
            // stop is called only on an initialized recorder that is recording; errors are
            // swallowed so the release below still runs.
            if (session.record.getState() == AudioRecord.STATE_INITIALIZED && session.record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                session.record.stop();
            }
        } catch (Exception ignored) {
        }
        releaseEffects(session.effects);
        try {
            session.record.release();
        } catch (Exception ignored) {
        }
    }

    /**
     * When called from another thread, stopCapture waits for the capture thread to end before the
     * native state is destroyed.
     */
    public final void release() {
        if (!this.initialized) {
            return;
        }
        stopCapture();
        nativeDestroy();
        this.initialized = false;
    }

    public final int getDspDiag() {
        if (this.initialized) {
            return nativeGetDspDiag();
        }
        return 0;
    }

    public final float getTxVuLevel() {
        if (this.initialized) {
            return nativeGetTxVuLevel();
        }
        return 0.0f;
    }

    /**
     * Returns at once after a success; a failed nativeInit leaves initialized false, so a later
     * call tries again. The application context is passed, so no activity context reaches native
     * code.
     */
    public final boolean initialize() {
        if (this.initialized) {
            return true;
        }
        this.initialized = nativeInit(this.context.getApplicationContext());
        return this.initialized;
    }

    public final void reset() {
        if (!this.initialized) {
            return;
        }
        nativeReset();
    }

    public final void setSubsysId(int subsysId) {
        if (this.initialized) {
            nativeSetSubsysId(subsysId);
        }
    }

    public final void setTxGain(float gain) {
        if (!this.initialized) {
            return;
        }
        nativeSetTxGain(gain);
    }

    /**
     * Returns false when not initialized, when a session already exists, or when any recorder
     * setup step fails, releasing whatever was already acquired. enableAec picks the
     * VOICE_COMMUNICATION source and turns the echo canceler on; otherwise the plain MIC source is
     * used and the canceler, if created, stays off.
     */
    public final boolean startCapture(TxFrameCallback callback, boolean enableAec) {
        if (!this.initialized) {
            return false;
        }
        boolean busy;
        synchronized (this.lock) {
            busy = this.activeCapture != null || this.capturing;
        }
        if (busy) {
            return false;
        }
        int audioSource = enableAec ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC;
        // The recorder buffer is four times the platform minimum; for example, a 3840-byte minimum
        // gives 15360 bytes.
        int minBufferSize = AudioRecord.getMinBufferSize(48000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize == AudioRecord.ERROR_BAD_VALUE || minBufferSize == AudioRecord.ERROR) {
            return false;
        }
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(audioSource, 48000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 4);
        } catch (Exception e) {
            return false;
        }
        // A recorder can be constructed yet unusable, so its state is checked and it is released
        // on failure.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.getState();
            audioRecord.release();
            return false;
        }
        // These microphone settings exist only from API 29 on; any failure is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                PlatformApiHelper.setMicrophoneFieldDimension(audioRecord);
                PlatformApiHelper.setMicrophoneDirection(audioRecord);
            } catch (Exception ignored) {
            }
        }
        int audioSessionId = audioRecord.getAudioSessionId();
        // Gain control and noise suppression are created but left disabled. Each effect is
        // optional and stays null if it is unavailable or its creation throws.
        AutomaticGainControl gainControl = null;
        try {
            if (AutomaticGainControl.isAvailable()) {
                AutomaticGainControl created = AutomaticGainControl.create(audioSessionId);
                if (created != null) {
                    created.setEnabled(false);
                }
                gainControl = created;
            }
        } catch (Exception ignored) {
        }
        NoiseSuppressor noiseSuppressor = null;
        try {
            if (NoiseSuppressor.isAvailable()) {
                NoiseSuppressor created = NoiseSuppressor.create(audioSessionId);
                if (created != null) {
                    created.setEnabled(false);
                }
                noiseSuppressor = created;
            }
        } catch (Exception ignored) {
        }
        AcousticEchoCanceler echoCanceler = null;
        try {
            if (AcousticEchoCanceler.isAvailable()) {
                AcousticEchoCanceler created = AcousticEchoCanceler.create(audioSessionId);
                if (created != null) {
                    created.setEnabled(enableAec);
                }
                echoCanceler = created;
            }
        } catch (Exception ignored) {
        }
        CaptureEffects effects = new CaptureEffects(echoCanceler, gainControl, noiseSuppressor);
        // Native state is reset before recording, so each session starts without state left over
        // from the last one.
        nativeReset();
        try {
            audioRecord.startRecording();
        } catch (Exception e) {
            releaseEffects(effects);
            audioRecord.release();
            return false;
        }
        CaptureSession session = new CaptureSession(audioRecord, effects);
        // The earlier busy check released the lock, so another startCapture may have published a
        // session in between; this recheck keeps that one and tears down the new recorder.
        synchronized (this.lock) {
            if (this.activeCapture != null) {
                releaseEffects(effects);
                try {
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.stop();
                    }
                } catch (Exception ignored) {
                }
                audioRecord.release();
                return false;
            }
            this.activeCapture = session;
            this.capturing = true;
        }
        // The thread is created only after the session is published, and it is recorded under the
        // lock so stopCapture can find it to join.
        Thread thread = new Thread(new CaptureRunnable(session, this, callback, 1), "TetraCapture");
        synchronized (this.lock) {
            this.captureThread = thread;
        }
        try {
            thread.start();
            return true;
        } catch (Exception e) {
            synchronized (this.lock) {
                if (this.activeCapture == session) {
                    this.activeCapture = null;
                    this.captureThread = null;
                    this.capturing = false;
                }
            }
            releaseEffects(effects);
            try {
                // 3 is AudioRecord.RECORDSTATE_RECORDING, the same check as in the other teardown
                // paths.
                if (audioRecord.getRecordingState() == 3) {
                    audioRecord.stop();
                }
            } catch (Exception ignored) {
            }
            audioRecord.release();
            return false;
        }
    }

    /**
     * Does nothing when no session exists.
     */
    public final void stopCapture() {
        CaptureSession session;
        synchronized (this.lock) {
            session = this.activeCapture;
        }
        if (session == null) {
            return;
        }
        // The stopped flag ends runCapture's loop at its next check; the recorder is then stopped
        // if it is recording.
        this.capturing = false;
        session.stopped.set(true);
        try {
            if (session.record.getState() == AudioRecord.STATE_INITIALIZED && session.record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                session.record.stop();
            }
        } catch (Exception ignored) {
        }
        Thread thread;
        synchronized (this.lock) {
            thread = this.captureThread;
        }
        // Joining the current thread would never return, so when the capture thread itself calls
        // this it skips the wait, and its loop exits on the stopped flag.
        if (thread != null && thread != Thread.currentThread()) {
            // The capture thread cleans up the session itself when it ends
            boolean interrupted = false;
            // join is retried until it completes, so by the time this returns the thread has run
            // finishCapture; an interrupt is remembered and restored afterwards.
            while (true) {
                try {
                    thread.join();
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            return;
        }
        // No thread is recorded, so no finally block will clean up this session; it is released
        // here.
        if (thread == null) {
            finishCapture(session);
        }
    }

    public final void updateDcCal(int offsetI, int offsetQ) {
        if (this.initialized) {
            nativeUpdateDcCal(offsetI, offsetQ);
        }
    }

    /**
     * enabled starts true, so no frames are blanked until it is cleared.
     */
    public TetraCodec(Context context) {
        this.context = context;
        this.lock = new Object();
        this.enabled = true;
    }

    static {
        // A load failure is ignored here; native methods called later then throw
        // UnsatisfiedLinkError.
        try {
            System.loadLibrary("tetra_codec");
        } catch (UnsatisfiedLinkError ignored) {
        }
    }
}
