package mimedex.tetralink

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import mimedex.tetralink.data.model.ConnectionState
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.ui.MainViewModel
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import stubs.brew.BrewServer
import unnamed.saveProfileEditBlock
import unnamed.TetraCallController
import unnamed.dataStore
import unnamed.startBrewServer

/**
 * Tests through MainActivity against one stand-in Brew server, started once for the test class:
 * the profile of ISSI is stored, the activity started and its radio waited for. B is a second
 * terminal the server knows.
 */
abstract class StandInActivityTest {
    companion object {
        const val ISSI = 2345678L
        const val B = 2345679L
        lateinit var server: BrewServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = startBrewServer(mapOf(ISSI to "secret", B to "b"))
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    protected val app = ApplicationProvider.getApplicationContext<TetraRoIPApplication>()
    protected val profile = Profile(id = "stand-in", issi = "$ISSI", password = "secret", server = "localhost", port = 0, gssi = "9001,9002")
    protected lateinit var scenario: ActivityScenario<MainActivity>

    /**
     * Stores the profile (on the stand-in server's port) in an emptied store, with what [more]
     * stores beside it, starts MainActivity, waits for REGISTERED.
     */
    protected fun start(more: suspend (MutablePreferences) -> Unit = {}): Profile {
        val stored = profile.copy(port = server.port())
        runBlocking { app.dataStore.edit { it.clear(); saveProfileEditBlock(stored)(it); more(it) } }
        launch()
        return stored
    }

    protected open fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitUntil(10_000) { radio().connectionState.value == ConnectionState.REGISTERED }
        compose.waitForIdle()
    }

    /**
     * The activity's view model and controller. The view model comes from androidx's process-wide
     * factory, which keeps the first test's Application, so it is read from the activity, not from
     * this test's app.
     */
    protected fun model(): MainViewModel {
        lateinit var model: MainViewModel
        scenario.onActivity { model = it.viewModel }
        return model
    }

    protected fun radio(): TetraCallController = model().radio

    @After
    fun stop() {
        // After the exit test the activity is gone and its controller released.
        runCatching { radio().disconnect() }
        scenario.close()
    }
}
