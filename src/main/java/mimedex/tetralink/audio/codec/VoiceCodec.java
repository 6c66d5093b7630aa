/*
 * Static wrapper around a native voice codec that encodes and decodes PCM frames, backed by one
 * private instance created when the class loads. available records whether the native library
 * loaded, and initialized whether nativeInit succeeded; each public call checks both before it
 * touches native code. An UnsatisfiedLinkError during any call clears both flags, so later calls
 * fall back to their not-ready results without calling native code again.
 */
package mimedex.tetralink.audio.codec;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class VoiceCodec {
    public static volatile boolean initialized;
    public static final VoiceCodec instance;
    public static volatile boolean available;

    private final native int nativeDecode(byte[] data, short[] pcm, boolean erasure);

    private final native int nativeEncode(short[] pcm, byte[] data);

    private final native int nativeGetEncodedBytes();

    private final native int nativeGetFrameSamples();

    private final native float nativeGetLastGainDb();

    private final native float nativeGetLastInputRmsDb();

    private final native int nativeGetSampleRate();

    private final native int nativeGetSimdSupport();

    private final native String nativeGetVersion();

    private final native boolean nativeInit(boolean includeHeader, float targetLevelDb);

    private final native boolean nativeIsInitialized();

    private final native void nativeRelease();

    private final native void nativeReset();

    public final native void nativeStartRxCapture(String outputPath);

    public final native void nativeStopRxCapture();

    /**
     * Returns -1 when the codec is not ready; otherwise returns whatever nativeDecode returns,
     * with bfi passed as its erasure argument.
     */
    public static int decode(byte[] data, short[] pcm, boolean bfi) {
        if (!initialized) {
            return -1;
        }
        if (available) {
            try {
                return instance.nativeDecode(data, pcm, bfi);
            } catch (UnsatisfiedLinkError e) {
                available = false;
                initialized = false;
                return -1;
            }
        }
        return -1;
    }

    /**
     * Once a nativeInit has succeeded, later calls return true at once; a failure leaves
     * initialized false, so the next call tries again.
     */
    public static boolean initialize() {
        if (initialized) {
            return true;
        }
        if (!available) {
            return false;
        }
        boolean result = false;
        if (available) {
            try {
                result = instance.nativeInit(false, -14.0f);
            } catch (UnsatisfiedLinkError e) {
                available = false;
                initialized = false;
            }
        }
        initialized = result;
        return initialized;
    }

    /**
     * initialized is cleared even if the native release call fails, so the next initialize runs
     * nativeInit again.
     */
    public static void release() {
        if (!initialized) {
            return;
        }
        if (available) {
            try {
                instance.nativeRelease();
            } catch (UnsatisfiedLinkError e) {
                available = false;
                initialized = false;
            }
        }
        initialized = false;
    }

    /**
     * Resets native state but leaves initialized set.
     */
    public static void reset() {
        if (!initialized) {
            return;
        }
        if (available) {
            try {
                instance.nativeReset();
            } catch (UnsatisfiedLinkError e) {
                available = false;
                initialized = false;
            }
        }
    }

    private VoiceCodec() {
    }

    static {
        // The instance is created whether or not the library loads; available becomes true only
        // after loadLibrary returns normally.
        VoiceCodec voiceCodec = new VoiceCodec();
        instance = voiceCodec;
        try {
            System.loadLibrary("tetra_codec");
            available = true;
        } catch (UnsatisfiedLinkError e) {
        }
    }
}
