/*
 * Robolectric tests that drive the Settings screen through Compose semantics and then check three
 * things: the view model's flows, the radio controller's state, and the messages and affiliations
 * the test server records. Because launch() is overridden, every launch lands on Settings,
 * including a relaunch after scenario.close(). A restart always follows the same order: disconnect
 * the radio, close the scenario, launch again. Whatever must survive the restart is then read back
 * from the new screen or radio. After each test the shadow audio record's source is cleared.
 */
package mimedex.tetralink

import android.view.KeyEvent
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.pressKey
import android.os.Looper
import java.io.File
import java.time.Duration
import mimedex.tetralink.data.model.AudioSettings
import mimedex.tetralink.data.model.ConnectionState
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.data.model.TgPriority
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import unnamed.CallPhase
import unnamed.hearTone

/** Settings screen, through MainActivity against the stand-in Brew server: profiles, audio and PTT, scan, about. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : StandInActivityTest() {
    /** Opens Settings from the menu once the radio is registered. */
    override fun launch() {
        // The parent launch must finish first, because the menu clicks below need the activity and
        // its main screen to exist.
        super.launch()
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Settings").performClick()
        compose.waitForIdle()
    }

    /**
     * Runs after every test, so an audio source set in one test cannot feed the captured audio of
     * the next.
     */
    @After
    fun clearTone() = ShadowAudioRecord.clearSource()

    /**
     * A field is matched by its exact label text together with the set-text action. Plain text
     * equal to the label, but not editable, is not picked.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
    /**
     * Waits up to 10 s for at least one node whose text equals text exactly, and fails by timeout
     * otherwise.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Lazy list items off screen are not in the semantics tree, so they must be scrolled into
     * composition before lookup. onNode requires that exactly one node on screen has a
     * scroll-to-index action.
     */
    private fun scrollTo(text: String) = compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text))

    /** Fills the open profile dialog's fields that are given. */
    private fun fill(name: String? = null, issi: Long? = null, gssi: String? = null, password: String? = null) {
        name?.let { field("Profile Name").performTextReplacement(it) }
        // Server and port are rewritten on every call, including the password-only call, so every
        // profile saved here points at the test server's port.
        field("Server (domain name)").performTextReplacement("localhost")
        field("Port").performTextReplacement("${server.port()}")
        issi?.let { field("ISSI (User ID)").performTextReplacement("$it") }
        gssi?.let { field("GSSI (Group IDs, comma separated)").performTextReplacement(it) }
        password?.let { field("Password").performTextReplacement(it) }
    }

    /**
     * A profile added in the dialog is listed, kept over a restart and connects when selected;
     * adding another keeps the selected one, editing the selected one moves the radio to its new
     * talkgroups, and deleting it removes it.
     */
    @Test
    fun profileAddedInTheDialogIsListedKeptSelectedAndDeleted() {
        start()
        compose.onNodeWithContentDescription("Add profile").performClick()
        fill("Second", B, "9003")
        // The first fill leaves the password empty, which shows that Save stays disabled until a
        // password is given.
        compose.onNodeWithText("Save").assertIsNotEnabled()
        fill(password = "b")
        compose.onNodeWithText("Save").performClick()
        waitForText("Second")

        // Restart: the radio is disconnected before the scenario closes, so the relaunch must find
        // Second among the stored profiles rather than in the live controller.
        radio().disconnect()
        scenario.close()
        launch()
        waitForText("Second")
        compose.onNodeWithText("Second").performClick()
        // Selecting a profile reconnects, so the wait needs both the new ISSI and REGISTERED.
        // Checking only one of them could pass on the old connection.
        compose.waitUntil(10_000) { radio().profile?.issi == "$B" && radio().connectionState.value == ConnectionState.REGISTERED }
        compose.waitUntil(10_000) { server.affiliations(B) == setOf(9003L) }

        compose.onNodeWithContentDescription("Add profile").performClick()
        fill("Third", 1234567L, "9005", "c")
        compose.onNodeWithText("Save").performClick()
        waitForText("Third")
        // Adding Third must not move the selection: the view model's profile and the radio's
        // profile both stay Second.
        assertEquals(listOf("Second", "Second"), listOf(model().profileStateFlow.value?.name, radio().profile?.name))

        // Each row has its own Edit button, so the button is picked by a sibling holding the row's
        // name.
        compose.onNode(hasContentDescription("Edit") and hasAnySibling(hasText("Second", substring = true))).performClick()
        fill(gssi = "9004")
        compose.onNodeWithText("Save").performClick()
        compose.waitUntil(10_000) { radio().profile?.gssi == "9004" && server.affiliations(B) == setOf(9004L) }
        assertEquals("Second", model().profileStateFlow.value?.name)

        // Deleting the selected profile is complete once no node with the text Second is left.
        compose.onNode(hasContentDescription("Delete") and hasAnySibling(hasText("Second", substring = true))).performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Second").fetchSemanticsNodes().isEmpty() }
    }

    /**
     * While scanning, a priority tap shows the next priority, kept over a restart and in the radio's
     * profile, with no new register and the scan going on.
     */
    @Test
    fun talkgroupPriorityTapIsKeptAndReachesTheRadio() {
        start()
        scrollTo("Enable Scan")
        compose.onNode(isToggleable() and hasAnySibling(hasText("Enable Scan"))).performClick()
        compose.waitUntil(10_000) { radio().callPhase.value == CallPhase.SCANNING }
        // REGISTER messages are counted before the tap. The check below then shows that a priority
        // change sends no new register.
        val registers = server.received(ISSI).count { it == "REGISTER" }
        scrollTo("TalkGroup Priorities")
        compose.onNode(hasText("TG 9002") and hasClickAction()).performClick()
        waitForText("+ Medium")
        compose.waitUntil(10_000) { radio().profile?.getTgPriority(9002L) == TgPriority.MEDIUM }
        assertEquals(ConnectionState.REGISTERED to CallPhase.SCANNING, radio().connectionState.value to radio().callPhase.value)
        assertEquals(registers, server.received(ISSI).count { it == "REGISTER" })

        radio().disconnect()
        scenario.close()
        launch()
        scrollTo("TalkGroup Priorities")
        compose.onNode(hasText("TG 9002") and hasClickAction()).assert(hasText("+ Medium"))
    }

    @Test
    fun aboutCardShowsTheAppVersion() {
        start()
        // performScrollToNode fails when no item has this exact text, so the scroll itself is the
        // assertion.
        scrollTo("Version 1.1.5.1")
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun micGainReachesTheCodecAndTheCapturedKeyTalks() {
        // Called before start(), so it is in place before the radio captures audio.
        hearTone()
        start()
        // The first slider is Mic Gain (-20..50 dB).
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[0]
            .performSemanticsAction(SemanticsActions.SetProgress) { it(-20f) }
        scrollTo("Hardware PTT Key Code")
        // Focusing the field changes its text to Waiting for key..., which is why the next lookup
        // uses that text. The F1 press is then stored as the PTT key code.
        field("Key Code").performSemanticsAction(SemanticsActions.RequestFocus)
        field("Waiting for key...").performKeyInput { pressKey(Key.F1) }
        compose.waitForIdle()
        scenario.onActivity { it.viewModel.audioSettingsFlow.value.run { assertEquals(-20f to KeyEvent.KEYCODE_F1, micGainDb to pttKeyCode) } }
        // Leaves Settings before F1 is dispatched to the activity as a PTT key press.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForIdle()
        scenario.onActivity { it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1)) }
        // The press waits out its 100 ms key tone on the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // Waiting for VOICE at the server makes sure captured audio has passed through the codec
        // before its meter is read.
        compose.waitUntil(10_000) { "VOICE" in server.received(ISSI) }
        // A -15 dBFS tone metered after -20 dB of gain: -35 dBFS, 0.42 on the -60..0 dBFS scale (0.75 at 0 dB).
        assertEquals(0.42, radio().codec.txVuLevel.toDouble(), 0.05)
        scenario.onActivity { it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1)) }
        // Releasing F1 ends the transmission, which the server sees as GROUP_IDLE.
        compose.waitUntil(10_000) { "GROUP_IDLE" in server.received(ISSI) }
    }

    /** The speaker gain slider and the three audio switches each change their own setting, and nothing else. */
    @Test
    fun audioControlsChangeTheirOwnSettings() {
        start()
        // The second slider is Speaker Playback Gain (-10..10 dB).
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[1]
            .performSemanticsAction(SemanticsActions.SetProgress) { it(5f) }
        // The card's switches, in order: Keep Screen Awake, On-Screen PTT, PTT Wake & Focus.
        val switches = compose.onAllNodes(isToggleable() and hasAnySibling(hasText("Keep Screen Awake")))
        // Toggles each of the three switches exactly once.
        for (i in 0..2) switches[i].performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
        // The expected value is built from the defaults, so the test holds whatever they are.
        // Comparing the whole object proves that no other field changed.
        val defaults = AudioSettings()
        val expected = defaults.copy(speakerGainDb = 5f, keepScreenAwake = !defaults.keepScreenAwake,
            showPttButton = !defaults.showPttButton, pttWakeFocus = !defaults.pttWakeFocus)
        assertEquals(expected, model().audioSettingsFlow.value)
    }

    @Test
    fun scanSwitchStartsAndStopsScanning() {
        start()
        scrollTo("Enable Scan")
        val scan = compose.onNode(isToggleable() and hasAnySibling(hasText("Enable Scan")))
        scan.performClick()
        // While scanning, the radio is affiliated to both 9001 and 9002, and the call phase
        // reports SCANNING.
        compose.waitUntil(10_000) { radio().callPhase.value == CallPhase.SCANNING && server.affiliations(ISSI) == setOf(9001L, 9002L) }
        // The last slider of the list is the scan card's Hold Timeout (5..120 s).
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).onLast()
            .performSemanticsAction(SemanticsActions.SetProgress) { it(10f) }
        // The slider value reaches the radio itself, not only the settings state.
        compose.waitUntil(10_000) { radio().holdTimeoutSeconds == 10 }
        scan.performClick()
        // Stopping the scan leaves only 9001 affiliated.
        compose.waitUntil(10_000) { radio().callPhase.value != CallPhase.SCANNING && server.affiliations(ISSI) == setOf(9001L) }
    }

    @Test
    fun captureSwitchOpensTheCodecFiles() {
        start()
        lateinit var path: String
        // The path is read on the activity's thread through onActivity and used below for the adb
        // hint and the file checks.
        scenario.onActivity { path = it.viewModel.debugCapturePath }
        scrollTo("Audio Capture")
        compose.onNode(isToggleable() and hasAnySibling(hasText("Audio Capture"))).performClick()
        compose.onNodeWithText("adb pull $path").assertExists()
        // Right after the switch turns on, each of the four capture files must exist. The file
        // name is the assertion message, so a failure names the missing file.
        for (name in listOf("TX_pre_acelp.raw", "TX_acelp.bin", "RX_decoded.raw", "RX_acelp.bin")) assertTrue(name, File(path, name).exists())
        compose.onNode(isToggleable() and hasAnySibling(hasText("Audio Capture"))).performClick()
        // Turning the switch off removes the adb pull hint.
        compose.onNodeWithText("adb pull $path").assertDoesNotExist()
    }
}
