/*
 * Stand-in for the native TETRA codec library (libtetra_codec), written for this project.
 * It is NOT the real TETRA speech codec: it keeps the real frame sizes (240 samples at
 * 8000 Hz per 137-bit frame, two frames in each 36-byte voice payload) but codes the audio
 * with a crude quantiser: per frame, a 7-bit level and the 10 largest DCT coefficients.
 *
 * Frame (18 bytes, bits MSB first): bits 0..6 = level of the largest coefficient in dB
 * (0 = silent frame), then 10 x (8-bit coefficient index, sign bit, 3-bit level below the
 * largest in 3 dB steps); bits 127..143 are zero, so nothing is lost when VoiceFrame.getFrame2
 * drops the 137th bit of the second frame.
 * Voice payload (36 bytes): byte 0 = control bits (0), frame 1 at bit 8, frame 2 at bit 145.
 *
 * Build: gcc -O2 -Wall -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux"
 *        stubs/tetra_codec/tetra_codec.c -o libtetra_codec.so -lm
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>

#define SAMPLE_RATE 8000
#define FRAME_SAMPLES 240   /* 30 ms codec frame */
#define FRAME_BYTES 18      /* 137 bits, rounded up */
#define FRAME_BITS 137
#define PACKET_SAMPLES 480  /* 60 ms: two frames per voice payload */
#define PACKET_BYTES 36
#define COEFFS 10           /* DCT coefficients kept per frame */
#define SILENT_RMS 16.0     /* below about -66 dBFS a frame is sent as silent */
#define PI 3.14159265358979323846

static float cos_table[4 * FRAME_SAMPLES];
static pthread_once_t cos_once = PTHREAD_ONCE_INIT;

static void fill_cos_table(void)
{
    for (int m = 0; m < 4 * FRAME_SAMPLES; m++) cos_table[m] = (float) cos(PI * m / (2.0 * FRAME_SAMPLES));
}

/* cos(pi * (2n + 1) * k / (2N)), the orthonormal DCT-II basis without its scale. */
static float basis(int n, int k)
{
    return cos_table[(2 * n + 1) * k % (4 * FRAME_SAMPLES)];
}

static double scale(int k)
{
    return sqrt((k == 0 ? 1.0 : 2.0) / FRAME_SAMPLES);
}

static short clip16(double v)
{
    if (v > 32767.0) return 32767;
    if (v < -32768.0) return -32768;
    return (short) lrint(v);
}

static double rms_of(const short *pcm, int n)
{
    double sum = 0.0;
    for (int i = 0; i < n; i++) sum += (double) pcm[i] * pcm[i];
    return n > 0 ? sqrt(sum / n) : 0.0;
}

static void put_bits(unsigned char *buf, int pos, int value, int count)
{
    for (int i = count - 1; i >= 0; i--, pos++)
        if ((value >> i) & 1) buf[pos >> 3] |= (unsigned char) (0x80 >> (pos & 7));
}

static int get_bits(const unsigned char *buf, int pos, int count)
{
    int value = 0;
    for (int i = 0; i < count; i++, pos++) value = (value << 1) | ((buf[pos >> 3] >> (7 - (pos & 7))) & 1);
    return value;
}

static void encode_frame(const short *pcm, unsigned char *out)
{
    double c[FRAME_SAMPLES];
    memset(out, 0, FRAME_BYTES);
    if (rms_of(pcm, FRAME_SAMPLES) < SILENT_RMS) return;
    pthread_once(&cos_once, fill_cos_table);
    for (int k = 0; k < FRAME_SAMPLES; k++) {
        double sum = 0.0;
        for (int n = 0; n < FRAME_SAMPLES; n++) sum += pcm[n] * basis(n, k);
        c[k] = sum * scale(k);
    }
    double top = 0.0;
    for (int k = 0; k < FRAME_SAMPLES; k++) if (fabs(c[k]) > top) top = fabs(c[k]);
    int level = (int) lrint(20.0 * log10(top));
    if (level < 1) level = 1;
    if (level > 127) level = 127;
    put_bits(out, 0, level, 7);
    for (int i = 0; i < COEFFS; i++) {
        int best = 0;
        for (int k = 1; k < FRAME_SAMPLES; k++) if (fabs(c[k]) > fabs(c[best])) best = k;
        int below = (int) lrint((level - 20.0 * log10(fabs(c[best]) + 1e-9)) / 3.0);
        if (below < 0) below = 0;
        if (below > 7) below = 7;
        put_bits(out, 7 + i * 12, best, 8);
        put_bits(out, 15 + i * 12, c[best] < 0, 1);
        put_bits(out, 16 + i * 12, below, 3);
        c[best] = 0.0;
    }
}

static void decode_frame(const unsigned char *in, short *pcm)
{
    double x[FRAME_SAMPLES] = { 0 };
    int level = get_bits(in, 0, 7);
    if (level > 0) {
        pthread_once(&cos_once, fill_cos_table);
        for (int i = 0; i < COEFFS; i++) {
            int k = get_bits(in, 7 + i * 12, 8);
            if (k >= FRAME_SAMPLES) continue;
            double a = pow(10.0, (level - 3.0 * get_bits(in, 16 + i * 12, 3)) / 20.0) * scale(k);
            if (get_bits(in, 15 + i * 12, 1)) a = -a;
            for (int n = 0; n < FRAME_SAMPLES; n++) x[n] += a * basis(n, k);
        }
    }
    for (int n = 0; n < FRAME_SAMPLES; n++) pcm[n] = clip16(x[n]);
}

static FILE *open_in(const char *dir, const char *name)
{
    char path[1024];
    snprintf(path, sizeof(path), "%s/%s", dir, name);
    return fopen(path, "wb");
}

static void close_file(FILE **f)
{
    if (*f) fclose(*f);
    *f = NULL;
}

/* ---- transmit side (TetraCodec) ---- */

static struct {
    pthread_mutex_t lock;
    float gain, vu, nr_alpha, nr_floor; /* gain in dB, as setTxGain gets the mic gain setting */
    int nr_enabled, mid_enabled, subsys_id, dc_i, dc_q, packets;
    double acc_sum;
    int acc_n, acc_pos;
    short pcm[PACKET_SAMPLES];
    int fill;
    FILE *cap_pcm, *cap_bits;
} tx = { .lock = PTHREAD_MUTEX_INITIALIZER };

static void tx_clear(void)
{
    tx.vu = 0.0f;
    tx.packets = 0;
    tx.acc_sum = 0.0;
    tx.acc_n = tx.acc_pos = tx.fill = 0;
}

#define TX_FN(ret, name) JNIEXPORT ret JNICALL Java_mimedex_tetralink_audio_codec_TetraCodec_##name

TX_FN(jboolean, nativeInit)(JNIEnv *env, jobject thiz, jobject context)
{
    pthread_mutex_lock(&tx.lock);
    tx_clear();
    pthread_mutex_unlock(&tx.lock);
    return JNI_TRUE;
}

TX_FN(void, nativeDestroy)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&tx.lock);
    tx_clear();
    close_file(&tx.cap_pcm);
    close_file(&tx.cap_bits);
    tx.gain = 0.0f;
    tx.nr_alpha = tx.nr_floor = 0.0f;
    tx.nr_enabled = tx.mid_enabled = tx.subsys_id = tx.dc_i = tx.dc_q = 0;
    pthread_mutex_unlock(&tx.lock);
}

TX_FN(void, nativeReset)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&tx.lock);
    tx_clear();
    pthread_mutex_unlock(&tx.lock);
}

/*
 * Takes one capture read (any length, at sampleRate) and returns a 36-byte voice payload once
 * 60 ms of audio at 8000 Hz has gathered, else null.
 */
TX_FN(jbyteArray, nativeProcessTx)(JNIEnv *env, jobject thiz, jshortArray data, jint sampleRate)
{
    unsigned char packet[PACKET_BYTES], frame[FRAME_BYTES];
    int ready = 0;
    if (data == NULL) return NULL;
    jsize n = (*env)->GetArrayLength(env, data);
    jshort *in = (*env)->GetShortArrayElements(env, data, NULL);
    if (in == NULL) return NULL;
    int rate = sampleRate > 0 ? sampleRate : 48000;

    pthread_mutex_lock(&tx.lock);
    double energy = 0.0, factor = pow(10.0, tx.gain / 20.0);
    for (jsize i = 0; i < n; i++) {
        /* Gain, then a boxcar average over each 8000 Hz period as a crude resampler. */
        double x = in[i] * factor;
        if (x > 32767.0) x = 32767.0;
        if (x < -32768.0) x = -32768.0;
        energy += x * x;
        tx.acc_sum += x;
        tx.acc_n++;
        tx.acc_pos += SAMPLE_RATE;
        if (tx.acc_pos < rate) continue;
        tx.acc_pos -= rate;
        tx.pcm[tx.fill++] = clip16(tx.acc_sum / tx.acc_n);
        tx.acc_sum = 0.0;
        tx.acc_n = 0;
        if (tx.fill < PACKET_SAMPLES) continue;
        /* Only one payload is returned per call; a later one in the same call replaces it. */
        memset(packet, 0, sizeof(packet));
        for (int f = 0; f < 2; f++) {
            encode_frame(tx.pcm + f * FRAME_SAMPLES, frame);
            for (int b = 0; b < FRAME_BITS; b++)
                put_bits(packet, 8 + f * FRAME_BITS + b, get_bits(frame, b, 1), 1);
        }
        if (tx.cap_pcm) fwrite(tx.pcm, sizeof(short), PACKET_SAMPLES, tx.cap_pcm);
        if (tx.cap_bits) fwrite(packet, 1, PACKET_BYTES, tx.cap_bits);
        tx.packets++;
        tx.fill = 0;
        ready = 1;
    }
    if (n > 0) {
        /* -60..0 dBFS maps to 0..1, as the playback level meter does. */
        double db = 20.0 * log10(sqrt(energy / n) / 32768.0 + 1e-10);
        double level = (db + 60.0) / 60.0;
        tx.vu = (float) (level < 0.0 ? 0.0 : level > 1.0 ? 1.0 : level);
    }
    pthread_mutex_unlock(&tx.lock);
    (*env)->ReleaseShortArrayElements(env, data, in, JNI_ABORT);

    if (!ready) return NULL;
    jbyteArray out = (*env)->NewByteArray(env, PACKET_BYTES);
    if (out != NULL) (*env)->SetByteArrayRegion(env, out, 0, PACKET_BYTES, (const jbyte *) packet);
    return out;
}

TX_FN(jint, nativeGetDspDiag)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&tx.lock);
    jint packets = tx.packets;
    pthread_mutex_unlock(&tx.lock);
    return packets;
}

TX_FN(jint, nativeGetFrameBytes)(JNIEnv *env, jobject thiz) { return PACKET_BYTES; }

TX_FN(jint, nativeGetFrameSamples)(JNIEnv *env, jobject thiz) { return PACKET_SAMPLES; }

TX_FN(jint, nativeGetSampleRate)(JNIEnv *env, jobject thiz) { return SAMPLE_RATE; }

TX_FN(jfloat, nativeGetTxVuLevel)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&tx.lock);
    float vu = tx.vu;
    pthread_mutex_unlock(&tx.lock);
    return vu;
}

#define TX_SETTER(name, type, field) \
    TX_FN(void, name)(JNIEnv *env, jobject thiz, type value) \
    { \
        pthread_mutex_lock(&tx.lock); \
        tx.field = value; \
        pthread_mutex_unlock(&tx.lock); \
    }

TX_SETTER(nativeSetMidCorrectionEnabled, jboolean, mid_enabled)
TX_SETTER(nativeSetNoiseReductionAlpha, jfloat, nr_alpha)
TX_SETTER(nativeSetNoiseReductionEnabled, jboolean, nr_enabled)
TX_SETTER(nativeSetNoiseReductionFloor, jfloat, nr_floor)
TX_SETTER(nativeSetSubsysId, jint, subsys_id)
TX_SETTER(nativeSetTxGain, jfloat, gain)

TX_FN(void, nativeUpdateDcCal)(JNIEnv *env, jobject thiz, jint offsetI, jint offsetQ)
{
    pthread_mutex_lock(&tx.lock);
    tx.dc_i = offsetI;
    tx.dc_q = offsetQ;
    pthread_mutex_unlock(&tx.lock);
}

/* path is a folder; it gets TX_pre_acelp.raw (8000 Hz s16 encoder input) and TX_acelp.bin. */
TX_FN(void, nativeStartCapture)(JNIEnv *env, jobject thiz, jstring path)
{
    if (path == NULL) return;
    const char *dir = (*env)->GetStringUTFChars(env, path, NULL);
    if (dir == NULL) return;
    pthread_mutex_lock(&tx.lock);
    close_file(&tx.cap_pcm);
    close_file(&tx.cap_bits);
    tx.cap_pcm = open_in(dir, "TX_pre_acelp.raw");
    tx.cap_bits = open_in(dir, "TX_acelp.bin");
    pthread_mutex_unlock(&tx.lock);
    (*env)->ReleaseStringUTFChars(env, path, dir);
}

TX_FN(void, nativeStopCapture)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&tx.lock);
    close_file(&tx.cap_pcm);
    close_file(&tx.cap_bits);
    pthread_mutex_unlock(&tx.lock);
}

/* ---- receive side (VoiceCodec) ---- */

static struct {
    pthread_mutex_t lock;
    int initialized, include_header;
    float target_db, gain_db, input_rms_db;
    FILE *cap_pcm, *cap_bits;
} rx = { .lock = PTHREAD_MUTEX_INITIALIZER };

static void rx_clear(void)
{
    rx.gain_db = 0.0f;
    rx.input_rms_db = -100.0f;
}

#define RX_FN(ret, name) JNIEXPORT ret JNICALL Java_mimedex_tetralink_audio_codec_VoiceCodec_##name

RX_FN(jboolean, nativeInit)(JNIEnv *env, jobject thiz, jboolean includeHeader, jfloat targetLevelDb)
{
    pthread_mutex_lock(&rx.lock);
    rx_clear();
    rx.include_header = includeHeader;
    rx.target_db = targetLevelDb;
    rx.initialized = 1;
    pthread_mutex_unlock(&rx.lock);
    return JNI_TRUE;
}

RX_FN(jboolean, nativeIsInitialized)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&rx.lock);
    jboolean result = rx.initialized ? JNI_TRUE : JNI_FALSE;
    pthread_mutex_unlock(&rx.lock);
    return result;
}

RX_FN(void, nativeRelease)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&rx.lock);
    rx_clear();
    close_file(&rx.cap_pcm);
    close_file(&rx.cap_bits);
    rx.initialized = 0;
    pthread_mutex_unlock(&rx.lock);
}

RX_FN(void, nativeReset)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&rx.lock);
    rx_clear();
    pthread_mutex_unlock(&rx.lock);
}

/*
 * Decodes one 137-bit frame into 240 samples, then steers the level towards the target set at
 * init (at most +-12 dB). An erased frame plays as silence. Returns the sample count, or -1.
 */
RX_FN(jint, nativeDecode)(JNIEnv *env, jobject thiz, jbyteArray data, jshortArray pcm, jboolean erasure)
{
    unsigned char frame[FRAME_BYTES];
    short out[FRAME_SAMPLES];
    if (data == NULL || pcm == NULL) return -1;
    jsize n = (*env)->GetArrayLength(env, data);
    if (n < 17 || (*env)->GetArrayLength(env, pcm) < FRAME_SAMPLES) return -1;
    memset(frame, 0, sizeof(frame));
    (*env)->GetByteArrayRegion(env, data, 0, n < FRAME_BYTES ? n : FRAME_BYTES, (jbyte *) frame);

    pthread_mutex_lock(&rx.lock);
    if (erasure) {
        memset(out, 0, sizeof(out));
    } else {
        decode_frame(frame, out);
    }
    double rms = rms_of(out, FRAME_SAMPLES);
    rx.input_rms_db = (float) (20.0 * log10(rms / 32768.0 + 1e-5));
    if (rms >= SILENT_RMS) {
        float want = rx.target_db - rx.input_rms_db;
        if (want > 12.0f) want = 12.0f;
        if (want < -12.0f) want = -12.0f;
        rx.gain_db += (want - rx.gain_db) * 0.25f;
    }
    double g = pow(10.0, rx.gain_db / 20.0);
    for (int i = 0; i < FRAME_SAMPLES; i++) out[i] = clip16(out[i] * g);
    if (rx.cap_bits) fwrite(frame, 1, FRAME_BYTES, rx.cap_bits);
    if (rx.cap_pcm) fwrite(out, sizeof(short), FRAME_SAMPLES, rx.cap_pcm);
    pthread_mutex_unlock(&rx.lock);

    (*env)->SetShortArrayRegion(env, pcm, 0, FRAME_SAMPLES, out);
    return FRAME_SAMPLES;
}

/* Encodes 240 samples at 8000 Hz into one 18-byte frame. Returns the byte count, or -1. */
RX_FN(jint, nativeEncode)(JNIEnv *env, jobject thiz, jshortArray pcm, jbyteArray data)
{
    short in[FRAME_SAMPLES];
    unsigned char frame[FRAME_BYTES];
    if (pcm == NULL || data == NULL) return -1;
    if ((*env)->GetArrayLength(env, pcm) < FRAME_SAMPLES || (*env)->GetArrayLength(env, data) < FRAME_BYTES)
        return -1;
    (*env)->GetShortArrayRegion(env, pcm, 0, FRAME_SAMPLES, in);
    pthread_mutex_lock(&rx.lock);
    encode_frame(in, frame);
    pthread_mutex_unlock(&rx.lock);
    (*env)->SetByteArrayRegion(env, data, 0, FRAME_BYTES, (const jbyte *) frame);
    return FRAME_BYTES;
}

RX_FN(jint, nativeGetEncodedBytes)(JNIEnv *env, jobject thiz) { return FRAME_BYTES; }

RX_FN(jint, nativeGetFrameSamples)(JNIEnv *env, jobject thiz) { return FRAME_SAMPLES; }

RX_FN(jint, nativeGetSampleRate)(JNIEnv *env, jobject thiz) { return SAMPLE_RATE; }

RX_FN(jint, nativeGetSimdSupport)(JNIEnv *env, jobject thiz) { return 0; }

RX_FN(jstring, nativeGetVersion)(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "tetra_codec stand-in 1.0 (DCT quantiser, not the TETRA codec)");
}

RX_FN(jfloat, nativeGetLastGainDb)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&rx.lock);
    float v = rx.gain_db;
    pthread_mutex_unlock(&rx.lock);
    return v;
}

RX_FN(jfloat, nativeGetLastInputRmsDb)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&rx.lock);
    float v = rx.input_rms_db;
    pthread_mutex_unlock(&rx.lock);
    return v;
}

/* outputPath is a folder; it gets RX_acelp.bin (frames in) and RX_decoded.raw (8000 Hz s16). */
RX_FN(void, nativeStartRxCapture)(JNIEnv *env, jobject thiz, jstring outputPath)
{
    if (outputPath == NULL) return;
    const char *dir = (*env)->GetStringUTFChars(env, outputPath, NULL);
    if (dir == NULL) return;
    pthread_mutex_lock(&rx.lock);
    close_file(&rx.cap_pcm);
    close_file(&rx.cap_bits);
    rx.cap_pcm = open_in(dir, "RX_decoded.raw");
    rx.cap_bits = open_in(dir, "RX_acelp.bin");
    pthread_mutex_unlock(&rx.lock);
    (*env)->ReleaseStringUTFChars(env, outputPath, dir);
}

RX_FN(void, nativeStopRxCapture)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&rx.lock);
    close_file(&rx.cap_pcm);
    close_file(&rx.cap_bits);
    pthread_mutex_unlock(&rx.lock);
}
