/*
 * Runs the application's own controller over TLS against a local Brew server, which is started
 * once for the class and knows one ISSI and password. One test records every connection state and
 * the messages the server logs from connect to disconnect. The other shows that a wrong password
 * ends in ERROR and never registers.
 */
package unnamed

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mimedex.tetralink.TetraRoIPApplication
import mimedex.tetralink.data.model.ConnectionState
import mimedex.tetralink.data.model.Profile
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.brew.BrewServer

/**
 * The controller as the application makes it, against the stand-in Brew server on loopback. The
 * JDK's own TLS serves both ends (robolectric.properties turns Conscrypt off).
 */
@RunWith(RobolectricTestRunner::class)
class BrewSessionTest {
    companion object {
        const val ISSI = 1234567L
        lateinit var server: BrewServer

        // The surefire argLine points javax.net.ssl.trustStore at the file the server writes here.
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = startBrewServer(mapOf(ISSI to "secret"))
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private val controller = ApplicationProvider.getApplicationContext<TetraRoIPApplication>().getContainer()

    private fun profile(password: String) =
        Profile(issi = "$ISSI", password = password, server = "localhost", port = server.port(), gssi = "9001,9002")

    @Test
    fun connectRegistersAndAffiliatesThenDisconnectLeaves() = runBlocking {
        val states = mutableListOf<ConnectionState>()
        // Starting undispatched subscribes before connect, so the first recorded state is
        // DISCONNECTED.
        val watcher = controller.scope.launch(start = CoroutineStart.UNDISPATCHED) {
            controller.connectionState.collect { states.add(it) }
        }
        assertTrue(controller.connect(profile("secret")).isSuccess)
        waitFor { ConnectionState.REGISTERED in states }
        // Cancelling before the comparison keeps later states out of the list.
        watcher.cancel()
        assertEquals(
            listOf(ConnectionState.DISCONNECTED, ConnectionState.CONNECTING, ConnectionState.CONNECTED, ConnectionState.REGISTERED),
            states
        )
        // Only the first of the profile's two groups is affiliated after registering.
        waitFor { server.affiliations(ISSI) == setOf(9001L) }

        controller.disconnect()
        // The state is DISCONNECTED at once, while the server logs the leave messages later, hence
        // the wait below.
        assertEquals(ConnectionState.DISCONNECTED, controller.connectionState.value)
        waitFor { server.received(ISSI).containsAll(listOf("DEAFFILIATE", "DEREGISTER")) }
        assertEquals(listOf("REGISTER", "AFFILIATE", "DEAFFILIATE", "DEREGISTER"), server.received(ISSI))
        assertEquals(emptySet<Long>(), server.affiliations(ISSI))
    }

    @Test
    fun wrongPasswordFailsTheDigestStep() = runBlocking {
        assertTrue(controller.connect(profile("wrong")).isFailure)
        // connect already reports failure; the ERROR state is waited for up to 10 s.
        withTimeout(10_000) { controller.connectionState.first { it == ConnectionState.ERROR } }
        assertTrue(ISSI !in server.registered())
    }
}
