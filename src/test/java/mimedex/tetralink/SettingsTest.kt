package mimedex.tetralink

import android.view.KeyEvent
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasAnySibling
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
import mimedex.tetralink.data.model.ConnectionState
import mimedex.tetralink.data.model.Profile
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

/** Settings screen, through MainActivity against the stand-in Brew server: profiles, audio and PTT, scan. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : StandInActivityTest() {
    /** Opens Settings from the menu once the radio is registered. */
    override fun launch() {
        super.launch()
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Settings").performClick()
        compose.waitForIdle()
    }

    @After
    fun clearTone() = ShadowAudioRecord.clearSource()

    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
    private fun waitForText(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    private fun scrollTo(text: String) = compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text))

    @Test
    fun profileAddedInTheDialogIsListedKeptSelectedAndDeleted() {
        start()
        compose.onNodeWithContentDescription("Add profile").performClick()
        field("Profile Name").performTextReplacement("Second")
        field("Server (domain name)").performTextReplacement("localhost")
        field("Port").performTextReplacement("${server.port()}")
        field("ISSI (User ID)").performTextReplacement("$B")
        field("GSSI (Group IDs, comma separated)").performTextReplacement("9003")
        compose.onNodeWithText("Save").assertIsNotEnabled()
        field("Password").performTextReplacement("b")
        compose.onNodeWithText("Save").performClick()
        waitForText("Second")

        radio().disconnect()
        scenario.close()
        launch()
        waitForText("Second")
        compose.onNodeWithText("Second").performClick()
        compose.waitUntil(10_000) { radio().profile?.issi == "$B" && radio().connectionState.value == ConnectionState.REGISTERED }
        compose.waitUntil(10_000) { server.affiliations(B) == setOf(9003L) }

        compose.onNode(hasContentDescription("Delete") and hasAnySibling(hasText("Second", substring = true))).performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Second").fetchSemanticsNodes().isEmpty() }
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun micGainReachesTheCodecAndTheCapturedKeyTalks() {
        hearTone()
        start()
        // The first slider is Mic Gain (-20..50 dB).
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[0]
            .performSemanticsAction(SemanticsActions.SetProgress) { it(-20f) }
        scrollTo("Hardware PTT Key Code")
        field("Key Code").performSemanticsAction(SemanticsActions.RequestFocus)
        field("Waiting for key...").performKeyInput { pressKey(Key.F1) }
        compose.waitForIdle()
        scenario.onActivity { it.viewModel.audioSettingsFlow.value.run { assertEquals(-20f to KeyEvent.KEYCODE_F1, micGainDb to pttKeyCode) } }
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForIdle()
        scenario.onActivity { it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1)) }
        // The press waits out its 100 ms key tone on the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        compose.waitUntil(10_000) { "VOICE" in server.received(ISSI) }
        // A -15 dBFS tone metered after -20 dB of gain: -35 dBFS, 0.42 on the -60..0 dBFS scale (0.75 at 0 dB).
        assertEquals(0.42, radio().codec.txVuLevel.toDouble(), 0.05)
        scenario.onActivity { it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1)) }
        compose.waitUntil(10_000) { "GROUP_IDLE" in server.received(ISSI) }
    }

    @Test
    fun scanSwitchStartsAndStopsScanning() {
        start()
        scrollTo("Enable Scan")
        val scan = compose.onNode(isToggleable() and hasAnySibling(hasText("Enable Scan")))
        scan.performClick()
        compose.waitUntil(10_000) { radio().callPhase.value == CallPhase.SCANNING && server.affiliations(ISSI) == setOf(9001L, 9002L) }
        // The last slider of the list is the scan card's Hold Timeout (5..120 s).
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).onLast()
            .performSemanticsAction(SemanticsActions.SetProgress) { it(10f) }
        compose.waitUntil(10_000) { radio().holdTimeoutSeconds == 10 }
        scan.performClick()
        compose.waitUntil(10_000) { radio().callPhase.value != CallPhase.SCANNING && server.affiliations(ISSI) == setOf(9001L) }
    }

    @Test
    fun captureSwitchOpensTheCodecFiles() {
        start()
        lateinit var path: String
        scenario.onActivity { path = it.viewModel.debugCapturePath }
        scrollTo("Audio Capture")
        compose.onNode(isToggleable() and hasAnySibling(hasText("Audio Capture"))).performClick()
        compose.onNodeWithText("adb pull $path").assertExists()
        for (name in listOf("TX_pre_acelp.raw", "TX_acelp.bin", "RX_decoded.raw", "RX_acelp.bin")) assertTrue(name, File(path, name).exists())
        compose.onNode(isToggleable() and hasAnySibling(hasText("Audio Capture"))).performClick()
        compose.onNodeWithText("adb pull $path").assertDoesNotExist()
    }
}
