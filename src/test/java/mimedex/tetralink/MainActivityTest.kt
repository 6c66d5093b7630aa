package mimedex.tetralink

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import mimedex.tetralink.data.model.ConnectionState
import mimedex.tetralink.data.model.Profile
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.brew.BrewServer
import unnamed.SaveProfileEditBlock
import unnamed.TetraCallController
import unnamed.dataStore

/**
 * App start and screens: with a stored profile pointing at the stand-in Brew server, the
 * activity's auto-connect registers the radio on it, the main screen shows the profile's
 * talkgroup and the REGISTERED state, and the menu opens the settings, messages and private call
 * screens.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        const val ISSI = 2345678L
        lateinit var server: BrewServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrewServer.start(0, Path.of(System.getProperty("javax.net.ssl.trustStore")), mapOf("$ISSI" to "secret"))
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<TetraRoIPApplication>()
    private val profile = Profile(id = "stand-in", issi = "$ISSI", password = "secret", server = "localhost", port = 0, gssi = "9001")
    private lateinit var scenario: ActivityScenario<MainActivity>

    /** Stores the profile (on the stand-in server's port), starts MainActivity, waits for REGISTERED. */
    private fun start(): Profile {
        val stored = profile.copy(port = server.port())
        runBlocking { app.dataStore.edit(SaveProfileEditBlock(stored)) }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitUntil(10_000) { radio().connectionState.value == ConnectionState.REGISTERED }
        compose.waitForIdle()
        return stored
    }

    /**
     * The activity's controller. Its view model comes from androidx's process-wide factory, which
     * keeps the first test's Application, so it is read from the activity, not from this test's app.
     */
    private fun radio(): TetraCallController {
        lateinit var radio: TetraCallController
        scenario.onActivity { radio = it.viewModel.radio }
        return radio
    }

    @After
    fun stop() {
        radio().disconnect()
        scenario.close()
    }

    private fun openFromMenu(item: String) {
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText(item).performClick()
        compose.waitForIdle()
    }

    @Test
    fun startConnectsTheStoredProfileAndShowsTheMainScreen() {
        val stored = start()
        assertEquals(ConnectionState.REGISTERED, radio().connectionState.value)
        assertEquals(stored, radio().profile)

        compose.onNodeWithText("TG 9001", substring = true).assertExists()
        compose.onNodeWithContentDescription("REGISTERED").assertExists()

        // What the screen shows, as text, and a picture of it (README, start section).
        println(compose.onRoot(useUnmergedTree = true).printToString())
        val png = File(System.getProperty("screenshot", "target/main-screen.png"))
        png.absoluteFile.parentFile.mkdirs()
        scenario.onActivity { activity ->
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screenshot: ${png.absolutePath}")
    }

    @Test
    fun menuOpensSettings() {
        start()
        openFromMenu("Settings")
        compose.onNodeWithText("Mic Gain", substring = true).assertExists()
    }

    @Test
    fun menuOpensMessages() {
        start()
        openFromMenu("Messages")
        compose.onNodeWithText("New Message").assertExists()
    }

    @Test
    fun menuOpensPrivateCall() {
        start()
        openFromMenu("Private call")
        compose.onNodeWithText("Private Call").assertExists()
    }
}
