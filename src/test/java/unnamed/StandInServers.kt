package unnamed

import androidx.test.core.app.ApplicationProvider
import java.nio.file.Path
import kotlin.math.PI
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import mimedex.tetralink.TetraRoIPApplication
import mimedex.tetralink.data.model.ConnectionState
import mimedex.tetralink.data.model.Profile
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.robolectric.shadows.ShadowAudioRecord
import stubs.brew.BrewServer

/** The stand-in Brew server on any free port, knowing these terminals and their passwords. */
fun startBrewServer(users: Map<Long, String>): BrewServer =
    BrewServer.start(0, Path.of(System.getProperty("javax.net.ssl.trustStore")), users.mapKeys { "${it.key}" })

/** Waits, up to 10 s, until check holds. */
suspend fun waitFor(check: () -> Boolean) = withTimeout(10_000) { while (!check()) delay(20) }

/**
 * Waits, up to 10 s, until c's RX level meter shows its player's level above 0.3. Robolectric's
 * track takes samples without waiting, so between frames the level drops back to 0 at once: the
 * meter is followed on the thread that sets it.
 */
suspend fun hears(c: TetraCallController) =
    withTimeout(10_000) { withContext(Dispatchers.Unconfined) { c.rxLevelState.first { it > 0.3f } } }

/** The microphone hears amplitude * sin(1 kHz), sampled at 48 kHz, until ShadowAudioRecord.clearSource(). */
fun hearTone(amplitude: Double = 8000.0) {
    var phase = 0L
    ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
        override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
            for (i in 0 until size) data[offset + i] = (amplitude * sin(2 * PI * 1000 * phase++ / 48000)).toInt().toShort()
            return size
        }
    })
}

fun rms(pcm: ShortArray) = sqrt(pcm.sumOf { it.toDouble() * it } / pcm.size)

/**
 * Two terminals on one stand-in Brew server, started once for the test class (each class runs in a
 * JVM of its own): A is the application's controller, B a second controller made the same way.
 * Both are disconnected after each test.
 */
abstract class TwoTerminalTest {
    companion object {
        const val A = 2000001L
        const val B = 2000002L
        lateinit var server: BrewServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = startBrewServer(mapOf(A to "a", B to "b"))
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    protected val app = ApplicationProvider.getApplicationContext<TetraRoIPApplication>()
    protected val a = app.getContainer()
    protected val b = TetraCallController(app)

    /** The talkgroups of the terminals' profiles. */
    protected open val talkgroups = "9001"

    protected fun profile(issi: Long, password: String, priorities: Map<String, Int> = emptyMap()) =
        Profile(id = "p$issi", issi = "$issi", password = password, server = "localhost", port = server.port(),
            gssi = talkgroups, tgPriorities = priorities)

    /** Connects c with p and waits until the server has it registered and affiliated. */
    protected suspend fun connect(c: TetraCallController, p: Profile) {
        assertTrue(c.connect(p).isSuccess)
        waitFor { c.connectionState.value == ConnectionState.REGISTERED && server.affiliations(p.issi.toLong()).isNotEmpty() }
    }

    @After
    fun disconnect() {
        a.disconnect()
        b.disconnect()
    }
}
