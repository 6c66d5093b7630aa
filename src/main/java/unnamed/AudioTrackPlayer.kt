package unnamed

import android.annotation.SuppressLint
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Build
import android.os.Process
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.coroutineContext
import kotlin.math.log10
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Plays audio samples to the device speaker using AudioTrack.
 */
class AudioTrackPlayer {
    /**
     * audioTrack and muted are read and replaced only under lock. A track detached by stopPlayback
     * therefore never gets a write from the loop.
     */
    @JvmField var scope: CoroutineScope? = null
    @JvmField var audioTrack: AudioTrack? = null
    @JvmField var executor: ExecutorService? = null
    @JvmField @Volatile var playing = false
    @JvmField val lock = ReentrantLock()
    /**
     * With one extra slot, tryEmit never suspends the audio loop. A level is dropped while a
     * subscriber has not taken the previous one.
     */
    private val levelFlow = MutableSharedFlow<Float>(extraBufferCapacity = 1)
    val levelUpdates: SharedFlow<Float> = levelFlow.asSharedFlow()
    @Volatile var currentLevel: Float = 0f
        private set

    @Volatile private var enabled = false

    // Callback to get samples - returns number of samples written
    var sampleCallback: ((ShortArray) -> Int)? = null

    // Sample rate for output
    @JvmField var sampleRate = 8000

    @JvmField @Volatile var muted: Boolean = true

    @Volatile var volume: Float = 1f

    @Volatile var gain: Float = 1f  // boosted gain (may exceed 1.0)

    /** The speaker gain setting, -10..10 dB, that volume and gain were computed from. */
    @Volatile var gainDb: Float = 0f

    @JvmField @Volatile var paused: Boolean = true

    /**
     * Apply playback-only mute/unmute to the underlying AudioTrack.
     * This does not affect how samples are consumed from the pipeline.
     */
    fun mute() {
        // This only sets paused and silences the track. muted, which gates writes in the loop, is
        // left as it was.
        paused = true
        lock.withLock {
            audioTrack?.let { track ->
                track.setVolume(0f)
                if (!muted && track.playState == AudioTrack.PLAYSTATE_PLAYING) {
                    track.pause()
                }
            }
        }
    }

    fun unmute() {
        paused = false
        lock.withLock {
            // paused is already cleared, so the state holds even when no track exists.
            val track = audioTrack ?: return
            track.setVolume(volume)

            if (!muted && track.playState != AudioTrack.PLAYSTATE_PLAYING) {
                track.play()
            }
        }
        // The formatted text is not used.
        String.format(Locale.US, "%.1f", currentLevel)
    }

    suspend fun setEnabled(enabled: Boolean) {
        // Returning early avoids tearing down a running track when the setting is unchanged.
        if (this.enabled == enabled) return
        this.enabled = enabled

        // createAudioTrack reads enabled to pick voice-communication or media attributes, so the
        // track must be rebuilt for the change to apply.
        val wasPlaying = playing
        val callback = sampleCallback
        if (wasPlaying) {
            // Tear down so we recreate with updated attributes
            stopPlayback()
        }

        // Keep the callback across the restart.
        sampleCallback = callback

        if (wasPlaying) {
            withContext(Dispatchers.Default) {
                startPlayback()
            }
        }
    }

    /**
     * Opens a track and starts the play loop on its own thread (StartPlaybackCoroutine). True once
     * playing, or when it already was.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun startPlayback(): Boolean =
        withContext(Dispatchers.IO, StartPlaybackCoroutine(this, null) as suspend CoroutineScope.() -> Boolean)

    /**
     * A new call: audio the track still holds from the previous one is dropped and the track plays.
     * After stopPlayback the loop is started again with the same sampleCallback.
     */
    suspend fun reset() {
        if (!playing) startPlayback()
        lock.withLock { audioTrack?.flush() }
        unmute()
    }

    /** The call ended: the track is silenced and paused until the next reset. */
    fun release() {
        mute()
    }

    fun stopPlayback() {
        val scope = this.scope
        val executor = this.executor
        val track = lock.withLock {
            // Clearing playing and setting muted under the lock makes the loop's checks fail
            // before audioTrack is detached.
            playing = false
            muted = true
            val current = audioTrack
            if (current != null && current.state == AudioTrack.STATE_INITIALIZED && current.playState == AudioTrack.PLAYSTATE_PLAYING) {
                try {
                    current.pause()
                } catch (e: Exception) {
                }
            }
            audioTrack = null
            current
        }
        this.scope = null
        this.executor = null
        scope?.cancel()
        executor?.shutdown()
        if (executor != null) {
            try {
                // The wait gives the loop up to one second to leave before the track is released.
                // After that, release goes ahead regardless.
                executor.awaitTermination(1L, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
        if (track != null) {
            try {
                if (track.state == AudioTrack.STATE_INITIALIZED) {
                    if (track.playState == AudioTrack.PLAYSTATE_PLAYING) {
                        track.pause()
                    }
                    // flush discards queued audio only on a paused or stopped track, hence the
                    // pause first. Without it, stop would let buffered audio play out.
                    track.flush()
                    track.stop()
                }
            } catch (e: Exception) {
            } finally {
                try {
                    // release runs in finally, so a failing pause, flush or stop still frees the
                    // native track.
                    track.release()
                } catch (e: Exception) {
                }
            }
        }
        this.scope = null
        this.executor = null
        paused = true
    }

    suspend fun playLoop() {
        // Request high priority for audio thread
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
        } catch (e: Exception) {
            // Fallback - ignore if we don't have permission
        }

        // At 8000 Hz this is 160 samples, which is 20 ms.
        val bufferSize = sampleRate / 50 // 20ms buffer
        val buffer = ShortArray(bufferSize)
        var counter = 0
        while (playing && coroutineContext.isActive) {
            val currentTrack = lock.withLock {
                // The state is snapshotted here, but the write below re-checks it under the lock
                // because stopPlayback may run in between.
                audioTrack?.takeIf { !muted && it.state == AudioTrack.STATE_INITIALIZED  && it.playState == AudioTrack.PLAYSTATE_PLAYING }
            }

            if (currentTrack != null) {
                val samplesRead = sampleCallback?.invoke(buffer) ?: 0
                counter++

                if (samplesRead > 0) {
                    // Apply digital gain if enabled (gain > 1.0)
                    val currentGain = gain
                    // The small margin above 1 skips the loop when gain is 1 up to float rounding.
                    if (currentGain > 1.0001f) {
                        // Soft clip to avoid hard digital distortion.
                        // Treat 0.85 as the start of “soft knee”.
                        val knee = 0.85f
                        for (i in 0 until samplesRead) {
                            val s = buffer[i] / 32768f
                            val g = s * currentGain

                            val a = kotlin.math.abs(g)
                            val y =
                                if (a <= knee) g
                                else {
                                    // Smoothly compress above knee
                                    val over = a - knee
                                    // Above the knee the output approaches 0.85 + 1/8 = 0.975, so
                                    // it stays below full scale. Example: gain 2 and s = 0.6 give
                                    // g = 1.2, over = 0.35 and y ≈ 0.85 + 0.35/3.8 ≈ 0.942.
                                    val compressed = knee + (over / (1f + 8f * over))   // gentle curve
                                    compressed.coerceAtMost(1f) * kotlin.math.sign(g)
                                }

                            buffer[i] = (y * 32767f).toInt()
                                .coerceIn(-32768, 32767)
                                .toShort()
                        }
                    }

                    // Long holds 160 squares of up to 32768², about 1.7e11, which would overflow
                    // Int.
                    var sum = 0L
                    for (i in 0 until samplesRead) {
                        val v = buffer[i].toLong()
                        sum += v * v
                    }
                    val rms = sqrt(sum.toDouble() / samplesRead)
                    val norm = rms / 32768.0
                    // The 1e-10 keeps log10 finite on silence. -60 dB to 0 dB maps to 0..1, so an
                    // rms of 3277 gives norm 0.1, -20 dB and a level of about 0.667.
                    val db = 20.0 * log10(norm + 1e-10)
                    val floorDb = -60.0
                    val level = ((db - floorDb) / (0.0 - floorDb)).coerceIn(0.0, 1.0).toFloat()

                    levelFlow.tryEmit(level)

                    lock.withLock {
                        audioTrack?.let { track ->
                            if (!muted && playing && track.state == AudioTrack.STATE_INITIALIZED  && track.playState == AudioTrack.PLAYSTATE_PLAYING) {
                                // Only samplesRead samples are written. The write blocks until
                                // they are accepted, which paces this path without a delay.
                                track.write(
                                    buffer,
                                    0,
                                    samplesRead
                                )
                            }
                        }
                    }
                } else {
                    // No samples from callback - emit silence to prevent underrun
                    buffer.fill(0)
                    lock.withLock {
                        audioTrack?.let { track ->
                            if (!muted && playing && track.state == AudioTrack.STATE_INITIALIZED  && track.playState == AudioTrack.PLAYSTATE_PLAYING) {
                                track.write(
                                    buffer,
                                    0,
                                    buffer.size
                                )
                            }
                        }
                    }
                    levelFlow.tryEmit(0f)
                }
            } else {
                // No samples available or not playing - drain callback anyway to prevent buildup
                sampleCallback?.invoke(buffer)
                // Emit silence level when no audio is being played
                levelFlow.tryEmit(0f)
                // While idle, the callback is polled every 200 ms, draining up to 160 samples each
                // time.
                delay(200)
            }
        }
    }

    companion object {
        @SuppressLint("MissingPermission")
        @JvmStatic
        fun createAudioTrack(targetPlayer: AudioTrackPlayer): Pair<AudioTrack, Int>? {
            val audioAttributes = if (targetPlayer.enabled) {
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            } else {
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            }
                .build()

            val channelMask = AudioFormat.CHANNEL_OUT_MONO
            val encoding = AudioFormat.ENCODING_PCM_16BIT

            val sampleRate = 8000

            // The buffer sizes here are in bytes. Mono 16-bit at 8000 Hz is 16000 bytes per
            // second.
            val minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, encoding)

            // Example: a minimum of 640 bytes gives 2560 bytes, which is 1280 samples or 160 ms.
            if (minBufferSize == AudioTrack.ERROR_BAD_VALUE || minBufferSize == AudioTrack.ERROR) return null

            // Use 4x buffer for smooth playback
            val bufferSize = minBufferSize * 4

            val format = AudioFormat.Builder()
                .setSampleRate(sampleRate)
                .setChannelMask(channelMask)
                .setEncoding(encoding)
                .build()

            try {
                val trackBuilder = AudioTrack.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setAudioFormat(format)
                    .setBufferSizeInBytes(bufferSize)
                    .setTransferMode(AudioTrack.MODE_STREAM)

                // Enable performance mode on API 26+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    trackBuilder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY)
                }

                val track = trackBuilder.build()

                if (track.state == AudioTrack.STATE_INITIALIZED) {
                    // The track starts silent. Sound depends on unmute restoring the volume.
                    track.setVolume(0f)
                    track.audioSessionId
                    return Pair(track, sampleRate)
                } else {
                    // A track that failed to initialise still holds native resources.
                    track.release()
                }
            } catch (e: Exception) {
                // Report no track
            }

            // Any failure returns null, and the sample rate in the Pair always matches the format.
            return null
        }

    }

}
