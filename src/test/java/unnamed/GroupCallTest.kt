/*
 * Exercises group calls, talkgroup stepping, scanning with a hold, priority preemption and PTT
 * edge cases between two terminals on the Brew server. Each test connects the terminals it needs,
 * drives one with PTT or scan calls, and waits on the other's state flows and on the server's log
 * of messages and affiliations. The last test feeds intents straight to a PttBroadcastReceiver and
 * checks the callbacks it calls.
 */
package unnamed

import android.content.Intent
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import mimedex.tetralink.broadcast.PttBroadcastReceiver
import mimedex.tetralink.data.model.CallState
import mimedex.tetralink.data.model.TgPriority
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord

/**
 * Two terminals against the stand-in Brew server: A is the application's controller, B a second
 * controller made the same way. A's microphone hears a 1 kHz tone.
 */
@RunWith(RobolectricTestRunner::class)
class GroupCallTest : TwoTerminalTest() {
    /**
     * Three groups give scan indexes 0 to 2, and selectScanTg(index) affiliates 9001 + index.
     */
    override val talkgroups = "9001,9002,9003"

    @Before
    fun tone() = hearTone()

    @After
    fun tearDown() = ShadowAudioRecord.clearSource()

    @Test
    fun talkIsHeardWithTheCallerThenIdle() = runBlocking {
        connect(a, profile(A, "a"))
        connect(b, profile(B, "b"))
        // Only the messages sent after this count are compared at the end.
        val before = server.received(A).size
        assertTrue(a.pttPressed())
        waitFor { b.callInfoState.value?.sourceIssi == A }
        assertEquals(9001L, b.callInfoState.value!!.destinationGssi)
        // The listener reports GROUP_TX while another terminal talks on the group.
        assertEquals(CallState.GROUP_TX, b.callState.value)
        // Decoded voice from A's frames reaches B's ring buffer, which feeds the AudioTrackPlayer.
        waitFor { rms(b.ringBuffer) > 1000 }
        // The player's level is B's RX level, which the screens meter.
        hears(b)
        assertTrue(b.audioSink.playing)
        a.pttReleased()
        waitFor { b.callState.value == CallState.IDLE }
        assertNull(b.callInfoState.value)
        // distinct folds the many VOICE frames into one entry.
        assertEquals(listOf("GROUP_TX", "VOICE", "GROUP_IDLE"), server.received(A).drop(before).distinct())
    }

    @Test
    fun nextAndPreviousMoveTheAffiliation() = runBlocking {
        connect(a, profile(A, "a"))
        // Stepping keeps exactly one affiliation, moving it from 9001 to 9002 and back.
        a.selectScanTg(1)
        waitFor { server.affiliations(A) == setOf(9002L) }
        a.selectScanTg(0)
        waitFor { server.affiliations(A) == setOf(9001L) }
        assertEquals(9001L, a.activeGssi.value)
    }

    @Test
    fun scanLocksOnTrafficAndResumesAfterTheHold() = runBlocking {
        connect(a, profile(A, "a"))
        connect(b, profile(B, "b"))
        b.scanEnabledFlow.value = true
        // A 1-second hold keeps the wait for the return to scanning short.
        b.holdTimeoutSeconds = 1
        b.startScanning()
        // Scanning affiliates all three groups at once.
        waitFor { server.affiliations(B) == setOf(9001L, 9002L, 9003L) }
        assertEquals(CallPhase.SCANNING, b.callPhase.value)
        a.selectScanTg(1)
        waitFor { server.affiliations(A) == setOf(9002L) }
        assertTrue(a.pttPressed())
        waitFor { b.callInfoState.value?.sourceIssi == A }
        assertEquals(CallPhase.HOLDING, b.callPhase.value)
        // B locks onto the group that carried the traffic.
        assertEquals(9002L, b.activeGssi.value)
        a.pttReleased()
        // After the release B counts down the hold, then scans again and re-affiliates all groups.
        waitFor { b.callPhase.value == CallPhase.HOLD_TIMEOUT }
        waitFor { b.callPhase.value == CallPhase.SCANNING }
        waitFor { server.affiliations(B) == setOf(9001L, 9002L, 9003L) }
    }

    /** A press released during its key-up delay transmits nothing, and the scan it paused resumes after the hold. */
    @Test
    fun releaseDuringTheKeyUpDelayResumesTheScan() = runBlocking {
        connect(a, profile(A, "a"))
        a.scanEnabledFlow.value = true
        a.holdTimeoutSeconds = 1
        a.startScanning()
        // The press suspends in its key-up delay, during which the phase is already HOLDING after
        // 20 ms.
        val press = async { a.pttPressed() }
        delay(20)
        assertEquals(CallPhase.HOLDING, a.callPhase.value)
        a.pttReleased()
        // The press reports false because the release came before the key-up.
        assertFalse(press.await())
        waitFor { a.callPhase.value == CallPhase.SCANNING }
    }

    /** While holding, only a group of strictly higher priority takes over. */
    @Test
    fun higherPriorityPreemptsTheHeldGroup() = runBlocking {
        connect(a, profile(A, "a"))
        // Only 9003 is HIGH, so 9001 and 9002 rank the same.
        connect(b, profile(B, "b", mapOf("9003" to TgPriority.HIGH.ordinal)))
        b.scanEnabledFlow.value = true
        b.startScanning()
        waitFor { server.affiliations(B).size == 3 }
        suspend fun talkOn(index: Int) {
            a.selectScanTg(index)
            waitFor { server.affiliations(A) == setOf(9001L + index) }
            assertTrue(a.pttPressed())
        }
        talkOn(1)
        waitFor { b.activeGssi.value == 9002L && b.callPhase.value == CallPhase.HOLDING }
        a.pttReleased()
        waitFor { b.callPhase.value == CallPhase.HOLD_TIMEOUT }
        // Traffic on 9001, of equal priority, must neither move B off 9002 nor show a call within
        // 500 ms.
        talkOn(0)
        delay(500)
        assertEquals(9002L, b.activeGssi.value)
        assertNull(b.callInfoState.value)
        a.pttReleased()
        talkOn(2)
        // 9003 outranks the held 9002, so B switches and holds on it.
        waitFor { b.callInfoState.value?.destinationGssi == 9003L }
        assertEquals(9003L, b.activeGssi.value)
        assertEquals(CallPhase.HOLDING, b.callPhase.value)
        a.pttReleased()
    }

    /** Traffic on the held group during the countdown returns to HOLDING and stops the countdown. */
    @Test
    fun trafficOnTheHeldGroupStopsTheHoldTimeout() = runBlocking {
        connect(a, profile(A, "a"))
        connect(b, profile(B, "b"))
        b.scanEnabledFlow.value = true
        b.holdTimeoutSeconds = 2
        b.startScanning()
        waitFor { server.affiliations(B).size == 3 }
        assertTrue(a.pttPressed())
        waitFor { b.callPhase.value == CallPhase.HOLDING }
        a.pttReleased()
        waitFor { b.callPhase.value == CallPhase.HOLD_TIMEOUT }
        assertTrue(a.pttPressed())
        waitFor { b.callInfoState.value?.sourceIssi == A }
        assertEquals(CallPhase.HOLDING, b.callPhase.value)
        // The countdown is reset to 0 when traffic returns.
        assertEquals(0, b.holdSeconds.value)
        // 2.5 s is past the 2-second hold, so still HOLDING shows that the countdown stopped.
        delay(2500)
        assertEquals(CallPhase.HOLDING, b.callPhase.value)
        a.pttReleased()
    }

    @Test
    fun releaseWithNoCallSendsNothing() = runBlocking {
        connect(a, profile(A, "a"))
        val before = server.received(A).size
        // With no call, a release must send no frame to the server within 300 ms.
        a.pttReleased()
        delay(300)
        assertEquals(before, server.received(A).size)
        assertEquals(CallState.IDLE, a.callState.value)
    }

    /** A custom DOWN action also brings its UP variant; built-in actions work as they are. */
    @Test
    fun pttBroadcastsReachTheCallbacks() {
        val events = mutableListOf<String>()
        val receiver = PttBroadcastReceiver({ events.add("down") }, { events.add("up") })
        receiver.customDownAction = "com.example.PTT_DOWN"
        // The UP action is derived from the custom DOWN action and matches "com.example.PTT_UP".
        receiver.customUpAction = PttBroadcastReceiver.upActionFor(receiver.customDownAction)
        for (action in listOf("com.example.PTT_DOWN", "com.example.PTT_UP", PttBroadcastReceiver.downActions.first(),
                PttBroadcastReceiver.upActions.first(), "com.example.OTHER")) {
            // The unknown action adds no event, so five actions give four events.
            receiver.onReceive(app, Intent(action))
        }
        // This intent with these extras is counted as a release, which gives the final "up".
        receiver.onReceive(app, Intent("com.meigsmart.meigkeyaccessibility.onkeyevent").putExtra("keycode", 142).putExtra("action", 1))
        assertEquals(listOf("down", "up", "down", "up", "up"), events)
    }
}
