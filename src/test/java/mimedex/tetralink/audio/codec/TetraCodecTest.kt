/*
 * Checks the voice path from microphone to decoder. TetraCodec captures a tone from the shadow
 * microphone as 36-byte payloads, and the first one is wrapped in a Brew voice frame and parsed
 * back. VoiceCodec then decodes it into 240 samples, which must be silent for silence and keep the
 * tone's level and pitch.
 */
package mimedex.tetralink.audio.codec

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import mimedex.tetralink.data.model.BrewProtocol
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAudioRecord
import unnamed.hearTone
import unnamed.rms

@RunWith(RobolectricTestRunner::class)
class TetraCodecTest {
    /**
     * Clears the tone source so one test's input does not feed the next.
     */
    @After
    fun tearDown() = ShadowAudioRecord.clearSource()

    /** Feeds amplitude * sin(1 kHz) at 48 kHz to the microphone and returns the first voice frame decoded. */
    private fun captureAndDecode(amplitude: Double): ShortArray {
        hearTone(amplitude)
        val codec = TetraCodec(RuntimeEnvironment.getApplication())
        val payloads = LinkedBlockingQueue<ByteArray>()
        assertTrue(codec.initialize())
        assertTrue(codec.startCapture({ payloads.add(it) }, false))
        val payload = payloads.poll(5, TimeUnit.SECONDS)
        codec.stopCapture()
        assertEquals(36, payload.size)

        // The round trip gives the decoder the first half and the bad-frame flag as the parser
        // splits them.
        val frame = BrewProtocol.parseVoiceFrame(BrewProtocol.createVoiceFrame(BrewProtocol.generateSessionId(), payload))!!
        val pcm = ShortArray(240)
        assertTrue(VoiceCodec.initialize())
        assertEquals(240, VoiceCodec.decode(frame.getFrame1(), pcm, frame.isBadFrame1()))
        return pcm
    }

    @Test
    fun silenceCapturedDecodesToSilence() {
        assertTrue(captureAndDecode(0.0).all { it == 0.toShort() })
    }

    @Test
    fun toneCapturedDecodesToATone() {
        val pcm = captureAndDecode(8000.0)
        val rms = rms(pcm)
        // 30 ms of 1 kHz crosses zero about 60 times.
        val crossings = (1 until pcm.size).count { (pcm[it - 1] < 0) != (pcm[it] < 0) }
        // A sine of amplitude 8000 has an rms near 5657, so this bound leaves room for level lost
        // in coding.
        assertTrue("rms $rms", rms > 2000)
        assertTrue("crossings $crossings", crossings in 50..70)
    }
}
