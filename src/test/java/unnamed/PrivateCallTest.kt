package unnamed

import kotlinx.coroutines.runBlocking
import mimedex.tetralink.data.model.AudioSettings
import mimedex.tetralink.data.model.BrewProtocol
import mimedex.tetralink.data.model.CallHistoryEntry.CallType
import mimedex.tetralink.data.model.CallState
import mimedex.tetralink.data.model.PrivateCallInfo
import mimedex.tetralink.ui.MainViewModel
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
 * Private calls between two terminals on the stand-in Brew server: A is the application's controller
 * (with its view model where a test needs the settings or the answer prompt), B a second controller.
 * Both microphones hear a 1 kHz tone.
 */
@RunWith(RobolectricTestRunner::class)
class PrivateCallTest : TwoTerminalTest() {
    /** The dial view's Call as MainViewModelIssiAction type 0 sends it; direct sets the permission byte (direct setup). */
    private fun place(c: TetraCallController, to: Long, duplex: Boolean, direct: Boolean = false) {
        val own = c.profile!!.getNetworkIssi().toLong()
        val sid = BrewProtocol.generateSessionId()
        c.brewSession!!.sendBytes(BrewProtocol.createCircularCallMessage(4, sid, own, to, if (duplex) 1 else 0, if (direct) 1 else 0))
        c.privateCallFlow.value = PrivateCallInfo(sid, own, to, duplex, true, CallState.SETUP_REQUEST)
        c.callStateFlow.value = CallState.SETUP_REQUEST
        c.startKeepAlive()
    }

    private suspend fun bothIdle() = waitFor {
        a.privateCall.value == null && b.privateCall.value == null && a.callState.value == CallState.IDLE && b.callState.value == CallState.IDLE
    }

    @Before
    fun tone() = hearTone()

    @After
    fun tearDown() = ShadowAudioRecord.clearSource()

    @Test
    fun duplexCallIsAlertedAcceptedHeardBothWaysAndHungUp() = runBlocking {
        connect(a, profile(A, "a"))
        connect(b, profile(B, "b"))
        val sentA = server.received(A).size
        val sentB = server.received(B).size
        place(a, B, duplex = true)
        waitFor { b.callState.value == CallState.CALL_ALERT && a.callState.value == CallState.CALL_ALERT }
        assertEquals(A, b.privateEventChannel.tryReceive().getOrNull()!!.remoteIssi)
        b.acceptIncomingCall()
        waitFor { a.callState.value == CallState.CONNECT_CONFIRM && b.callState.value == CallState.CONNECT_CONFIRM }
        assertEquals(CallState.CONNECT_CONFIRM, a.privateCall.value!!.state)
        waitFor { a.isTransmitting.value && b.isTransmitting.value && rms(a.ringBuffer) > 1000 && rms(b.ringBuffer) > 1000 }
        // Each side plays the other's voice.
        hears(a)
        hears(b)
        b.hangUpPrivateCall()
        bothIdle()
        assertEquals(CallType.PRIVATE_DUPLEX, a.callHistory.value.first().callType)
        assertEquals(listOf("SETUP_REQUEST", "CONNECT_CONFIRM", "VOICE"), server.received(A).drop(sentA).distinct())
        assertEquals(listOf("CALL_ALERT", "CONNECT_REQUEST", "VOICE", "CALL_RELEASE"), server.received(B).drop(sentB).distinct())
    }

    /** A answers on the prompt; B's floor request while A talks is refused, and taken once A releases. */
    @Test
    fun simplexFloorIsHeldByOneSideAtATime() = runBlocking {
        connect(a, profile(A, "a"))
        connect(b, profile(B, "b"))
        place(b, A, duplex = false)
        waitFor { a.callState.value == CallState.CALL_ALERT }
        IncomingCallPromptActions.acceptAndOpen(MainViewModel(app), a.privateCall.value)
        waitFor { a.callState.value == CallState.CONNECT_CONFIRM && b.callState.value == CallState.CONNECT_CONFIRM }
        assertFalse(a.isTransmitting.value || b.isTransmitting.value)
        assertTrue(a.pttPressed())
        assertEquals(CallState.SIMPLEX_GRANTED, a.callState.value)
        assertTrue(a.privateCall.value!!.hasFloor)
        waitFor { rms(b.ringBuffer) > 1000 }
        hears(b)
        b.tryGrantPrivateFloor()
        waitFor { !b.isTransmitting.value && b.callState.value == CallState.CONNECT_CONFIRM }
        assertFalse(b.privateCall.value!!.hasFloor)
        assertTrue(a.isTransmitting.value)
        a.pttReleased()
        assertFalse(a.isTransmitting.value)
        assertEquals(CallState.CONNECT_CONFIRM, a.callState.value)
        waitFor { server.received(A).last() == "SIMPLEX_IDLE" }
        // The server passes A's release on to B. Reaching B after B's request, it ends B's
        // transmission as a refusal does, so B asks again until A receives B's voice.
        waitFor { b.tryGrantPrivateFloor() && b.isTransmitting.value && rms(a.ringBuffer) > 1000 }
        // A hears B on the player it restarted when it released the floor.
        hears(a)
        a.hangUpPrivateCall()
        bothIdle()
        assertFalse(b.isTransmitting.value)
        assertEquals(CallType.PRIVATE_SIMPLEX, b.callHistory.value.first().callType)
    }

    @Test
    fun declinedCallEndsOnBothSides() = runBlocking {
        connect(a, profile(A, "a"))
        connect(b, profile(B, "b"))
        place(b, A, duplex = true)
        waitFor { a.callState.value == CallState.CALL_ALERT && b.callState.value == CallState.CALL_ALERT }
        IncomingCallPromptActions.decline(MainViewModel(app), a.privateCall.value)
        bothIdle()
        assertEquals(CallType.PRIVATE_MISSED, b.callHistory.value.first().callType)
        assertTrue("SETUP_REJECT" in server.received(A))
    }

    /** The timeout comes from the settings; the caller's release ends the ringing side as missed. */
    @Test
    fun unansweredCallTimesOut() = runBlocking {
        MainViewModel(app).applySettings(AudioSettings(privateCallTimeout = 1))
        assertEquals(1000L, a.privateCallTimeoutMs)
        connect(a, profile(A, "a"))
        connect(b, profile(B, "b"))
        place(a, B, duplex = false)
        waitFor { b.callState.value == CallState.CALL_ALERT }
        bothIdle()
        assertEquals(CallType.PRIVATE_MISSED, b.callHistory.value.first().callType)
        assertTrue("CALL_RELEASE" in server.received(A))
    }

    /** Auto-answer takes only direct-setup calls; a hook call still rings. */
    @Test
    fun autoAnswerConnectsADirectCallWithoutATap() = runBlocking {
        MainViewModel(app).applySettings(AudioSettings(privateCallAutoAnswer = true))
        connect(a, profile(A, "a"))
        connect(b, profile(B, "b"))
        place(b, A, duplex = false)
        waitFor { a.callState.value == CallState.CALL_ALERT }
        b.hangUpPrivateCall()
        bothIdle()
        assertEquals(CallType.PRIVATE_MISSED, a.callHistory.value.first().callType)
        assertEquals(B, a.privateEventChannel.tryReceive().getOrNull()!!.remoteIssi)
        place(b, A, duplex = false, direct = true)
        waitFor { a.callState.value == CallState.CONNECT_CONFIRM && b.callState.value == CallState.CONNECT_CONFIRM }
        assertNull(a.privateEventChannel.tryReceive().getOrNull())
    }

    /** The dial view's call whose setup frame is not sent (the session has lost its socket) sets up no call. */
    @Test
    fun callWhoseSetupIsNotSentLeavesNoCall() = runBlocking {
        connect(a, profile(A, "a"))
        val socket = a.brewSession!!.webSocket
        a.brewSession!!.webSocket = null
        MainViewModelIssiAction(MainViewModel(app), 0)(B, true)
        a.brewSession!!.webSocket = socket
        assertNull(a.privateCall.value)
        assertEquals(CallState.IDLE, a.callState.value)
    }

    /** The server refuses a setup to a terminal that is not registered; the caller ends as missed. */
    @Test
    fun callToAnAbsentTerminalEnds() = runBlocking {
        connect(a, profile(A, "a"))
        place(a, B, duplex = true)
        waitFor { a.privateCall.value == null }
        assertEquals(CallState.IDLE, a.callState.value)
        assertEquals(CallType.PRIVATE_MISSED, a.callHistory.value.first().callType)
    }
}
