package unnamed

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mimedex.tetralink.MainActivity
import mimedex.tetralink.TetraRoIPApplication
import mimedex.tetralink.data.model.CallState
import mimedex.tetralink.data.model.ConnectionState
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.ui.MainViewModel
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.brew.BrewServer
import stubs.dmr.DmrUserServer

/**
 * Callers' names from the DMR user lookup stand-in (radioid.net resolved to 127.0.0.1 by the
 * test JVM's hosts file) and the "Last Heard" history, through MainActivity and the Brew stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CallsignTest {
    companion object {
        const val OWN = 2000021L
        const val ANNA = 1234567L // Q1ANA Anna in the stand-in's users.json
        const val CLARA = 3456789L // Q3CLA Clara
        const val UNKNOWN = 2000022L
        lateinit var brew: BrewServer
        lateinit var lookup: DmrUserServer

        @BeforeClass
        @JvmStatic
        fun startServers() {
            val trust = Path.of(System.getProperty("javax.net.ssl.trustStore"))
            brew = BrewServer.start(0, trust, mapOf("$OWN" to "own", "$ANNA" to "anna", "$CLARA" to "clara", "$UNKNOWN" to "x"))
            lookup = DmrUserServer.start(trust)
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            brew.stop()
            lookup.stop()
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<TetraRoIPApplication>()
    private val callers = mutableListOf<TetraCallController>()
    private var scenario: ActivityScenario<MainActivity>? = null

    private fun profile(issi: Long, password: String) =
        Profile(id = "p$issi", issi = "$issi", password = password, server = "localhost", port = brew.port(), gssi = "9001")

    /** Waits on the test's (main) thread, running the main looper meanwhile as the view model's collectors need it. */
    private fun waitFor(check: () -> Boolean) = compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); check() }

    private fun connect(c: TetraCallController, p: Profile) {
        assertTrue(runBlocking { c.connect(p) }.isSuccess)
        waitFor { c.connectionState.value == ConnectionState.REGISTERED && brew.affiliations(p.issi.toLong()).isNotEmpty() }
    }

    /** A new terminal [issi] talks on 9001 until [own] hears it (and [whileHeard] holds), then releases; returns [own]'s newest history entry. */
    private fun groupCall(own: TetraCallController, issi: Long, password: String, whileHeard: () -> Boolean = { true }) =
        TetraCallController(app).also { callers.add(it) }.let { caller ->
            connect(caller, profile(issi, password))
            assertTrue(runBlocking { caller.pttPressed() })
            waitFor { own.callInfoState.value?.sourceIssi == issi && whileHeard() }
            caller.pttReleased()
            waitFor { own.callState.value == CallState.IDLE && own.callHistory.value.firstOrNull()?.sourceIssi == issi }
            caller.disconnect()
            own.callHistory.value.first()
        }

    @After
    fun tearDown() {
        callers.forEach { it.disconnect() }
        scenario?.let { s -> s.onActivity { it.viewModel.radio.disconnect() }; s.close() }
    }

    /** J15: heard group calls go to the main screen's Last Heard list, a known caller by callsign and name. */
    @Test
    fun heardCallsShowInLastHeardWithTheCallersName() {
        val stored = profile(OWN, "own")
        // Stored off the main thread, whose looper keeps running meanwhile.
        val saving = CoroutineScope(Dispatchers.IO).launch { app.dataStore.edit(saveProfileEditBlock(stored.copy(id = "stand-in"))) }
        waitFor { saving.isCompleted }
        val s = ActivityScenario.launch(MainActivity::class.java).also { scenario = it }
        lateinit var vm: MainViewModel
        s.onActivity { vm = it.viewModel }
        val own = vm.radio
        waitFor { own.connectionState.value == ConnectionState.REGISTERED && brew.affiliations(OWN).isNotEmpty() }

        // The live call card's caller name, while the call lasts.
        val heard = groupCall(own, ANNA, "anna") { vm.callerNameFlow.value == "Q1ANA Anna" }
        assertEquals(false, heard.wasTx)
        assertEquals(9001L, heard.destinationGssi)
        groupCall(own, UNKNOWN, "x")

        compose.waitUntil(5_000) { compose.onAllNodesWithText("Q1ANA Anna").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("$UNKNOWN").fetchSemanticsNodes().isNotEmpty() }
    }

    /** J16: one lookup per caller; the second call is answered from the cache, which a new cache loads back. */
    @Test
    fun theSecondCallIsAnsweredFromTheCacheWhichSurvivesARestart() {
        val own = app.getContainer()
        connect(own, profile(OWN, "own"))
        val before = lookup.requests()
        groupCall(own, CLARA, "clara") { own.callsignCache.cache.containsKey(CLARA) }
        assertEquals(before + 1, lookup.requests())
        groupCall(own, CLARA, "clara")
        assertEquals(before + 1, lookup.requests())
        own.disconnect()

        val restarted = CallsignCache(app)
        waitFor { restarted.cache.containsKey(CLARA) }
        assertEquals("Q3CLA Clara", runBlocking { restarted.findByDmrId(CLARA) })
        assertEquals(before + 1, lookup.requests())
    }
}
