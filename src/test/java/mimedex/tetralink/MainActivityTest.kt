package mimedex.tetralink

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.WindowManager
import android.view.KeyEvent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mimedex.tetralink.data.model.AudioSettings
import mimedex.tetralink.data.model.BrewProtocol
import mimedex.tetralink.data.model.CallState
import mimedex.tetralink.data.model.ConnectionState
import mimedex.tetralink.data.model.PrivateCallInfo
import mimedex.tetralink.service.RotaryAccessibilityService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AudioSettingsWriter
import unnamed.savedIndexFlow
import unnamed.SettingsDataStore
import unnamed.TetraCallController
import unnamed.dataStore

/**
 * App start and screens: with a stored profile pointing at the stand-in Brew server, the
 * activity's auto-connect registers the radio on it, the main screen shows the profile's
 * talkgroup and the REGISTERED state, and the menu opens the settings, messages and private call
 * screens. Then the UI joins of the group call, private call and exit jobs: PTT button and key,
 * talkgroup keys, the dial view and the answer prompt (B is a second controller), back and confirm,
 * and the Keep Screen Awake setting.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : StandInActivityTest() {
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun sent() = server.received(ISSI)

    /** Waits for [check], moving the main looper's clock on for the view model's delays (PTT's key-up tone). */
    private fun waitFor(check: () -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        check()
    }

    private fun key(action: Int, code: Int) = scenario.onActivity { it.dispatchKeyEvent(KeyEvent(action, code)) }

    /** A second terminal B, registered on the same server. */
    private fun terminalB(): TetraCallController {
        val b = TetraCallController(app)
        runBlocking { b.connect(profile.copy(id = "b", issi = "$B", password = "b", port = server.port())) }
        waitFor { b.connectionState.value == ConnectionState.REGISTERED }
        return b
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

        compose.onNodeWithText("TG 9001 - IDLE").assertExists()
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

    @Test
    fun backThenConfirmFinishesTheActivityAndDisconnects() {
        start()
        val controller = radio()
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it; it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Confirm").performClick()
        waitFor { "DEREGISTER" in sent() }
        assertTrue(activity.isFinishing)
        assertEquals(ConnectionState.DISCONNECTED, controller.connectionState.value)
    }

    @Test
    fun rotaryF5MovesTheMainScreenToTheNextTalkgroup() {
        start()
        val rotary = Robolectric.buildService(RotaryAccessibilityService::class.java).create().get()
        assertTrue(rotary.onKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F5)))
        waitFor { shows("TG 9002 - IDLE") }
    }

    @Test
    fun pttButtonTalks() {
        start()
        val before = sent().size
        val ptt = compose.onNodeWithContentDescription("Push to talk button", substring = true)
        ptt.performTouchInput { down(center) }
        waitFor { "GROUP_TX" in sent().drop(before) }
        ptt.performTouchInput { up() }
        waitFor { "GROUP_IDLE" in sent().drop(before) }
    }

    /** A touch held on the PTT button while the connection drops (the button disabled) stops the transmission. */
    @Test
    fun pttTouchHeldWhenTheConnectionDropsIsReleased() {
        start()
        compose.onNodeWithContentDescription("Push to talk button", substring = true).performTouchInput { down(center) }
        waitFor { radio().isTransmitting.value }
        radio().brewSession!!.webSocket!!.cancel()
        waitFor { !radio().isTransmitting.value }
    }

    @Test
    fun storedPttKeyCodeTalks() {
        start { AudioSettingsWriter(AudioSettings(pttKeyCode = KeyEvent.KEYCODE_F1), null).invoke(it, null) }
        waitFor { model().audioSettingsFlow.value.pttKeyCode == KeyEvent.KEYCODE_F1 }
        val before = sent().size
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1)
        waitFor { "GROUP_TX" in sent().drop(before) }
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1)
        waitFor { "GROUP_IDLE" in sent().drop(before) }
    }

    /** With PTT wake on, a PTT press turns the screen on and brings the app to the front. */
    @Test
    fun pttPressWakesAndFocusesTheApp() {
        start { AudioSettingsWriter(AudioSettings(pttWakeFocus = true), null).invoke(it, null) }
        waitFor { model().audioSettingsFlow.value.pttWakeFocus }
        val ptt = compose.onNodeWithContentDescription("Push to talk button", substring = true)
        ptt.performTouchInput { down(center) }
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        waitFor { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON != 0 }
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, shadowOf(activity).nextStartedActivity.flags)
        ptt.performTouchInput { up() }
    }

    /** Keep Screen Awake, on by default, keeps the screen on over the activity; switched off, it does not. */
    @Test
    fun keepScreenAwakeFollowsTheSetting() {
        start()
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        val keepsScreenOn = { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0 }
        waitFor { keepsScreenOn() }
        scenario.onActivity { it.viewModel.applySettings(AudioSettings(keepScreenAwake = false)) }
        waitFor { !keepsScreenOn() }
    }

    /** A PTT intent set while the activity runs is registered at once: its DOWN and UP broadcasts talk. */
    @Test
    fun pttIntentSetLiveTalks() {
        start()
        scenario.onActivity { it.viewModel.applySettings(AudioSettings(pttIntentDown = "com.example.PTT_DOWN")) }
        shadowOf(Looper.getMainLooper()).idle()
        val before = sent().size
        scenario.onActivity { it.sendBroadcast(Intent("com.example.PTT_DOWN")) }
        waitFor { "GROUP_TX" in sent().drop(before) }
        scenario.onActivity { it.sendBroadcast(Intent("com.example.PTT_UP")) }
        waitFor { "GROUP_IDLE" in sent().drop(before) }
    }

    /** F6 from the first talkgroup wraps to the last; a new controller on the profile comes back on it. */
    @Test
    fun talkgroupChoiceSurvivesARestart() {
        start()
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F6)
        val saved = savedIndexFlow(app.dataStore.data, SettingsDataStore(app), profile.id, 0)
        waitFor { server.affiliations(ISSI) == setOf(9002L) && runBlocking { saved.first() } == 1 }
        scenario.onActivity { it.viewModel.releaseRadio() }
        scenario.close()
        launch()
        waitFor { server.affiliations(ISSI) == setOf(9002L) }
        assertEquals(9002L, radio().activeGssi.value)
        compose.onNodeWithText("TG 9002 - IDLE").assertExists()
    }

    @Test
    fun dialViewCallReachesTheOtherTerminal() {
        start()
        val b = terminalB()
        try {
            openFromMenu("Private call")
            compose.onNode(hasSetTextAction()).performTextInput("$B")
            compose.onNodeWithText("Call").performClick()
            waitFor { b.callState.value == CallState.CALL_ALERT && radio().callState.value == CallState.CALL_ALERT }
            assertEquals(ISSI, b.privateCall.value!!.remoteIssi)
            // The caller's own ringing call opens no answer prompt.
            compose.waitForIdle()
            assertFalse(shows("Incoming private call"))
        } finally {
            b.disconnect()
        }
    }

    /** Also after the activity is re-created (its view model, and the alert channel, stay). */
    @Test
    fun incomingCallShowsTheAnswerPromptAndTheCallKeyAccepts() {
        start()
        scenario.recreate()
        val b = terminalB()
        try {
            // B places a duplex call to A as its dial view would.
            val sid = BrewProtocol.generateSessionId()
            b.brewSession!!.sendBytes(BrewProtocol.createCircularCallMessage(4, sid, B, ISSI, 1, 0))
            b.privateCallFlow.value = PrivateCallInfo(sid, B, ISSI, true, true, CallState.SETUP_REQUEST)
            b.callStateFlow.value = CallState.SETUP_REQUEST
            waitFor { shows("Incoming private call (duplex)") }
            assertFalse(radio().privateEventChannel.isClosedForReceive)
            key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CALL)
            waitFor { b.callState.value == CallState.CONNECT_CONFIRM && radio().callState.value == CallState.CONNECT_CONFIRM }
            // Accepted: the prompt is gone from the call screen; the call, hung up, is a row of Last Heard.
            waitFor { !shows("Incoming private call") && shows("Full-Duplex") }
            compose.onNodeWithText("Hang Up").performClick()
            waitFor { shows("PRIVATE_DUPLEX") }
            assertFalse(shows("TG 0"))
        } finally {
            b.disconnect()
        }
    }
}
