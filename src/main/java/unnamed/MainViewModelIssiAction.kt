package unnamed

import kotlinx.coroutines.launch
import mimedex.tetralink.data.model.BrewProtocol
import mimedex.tetralink.data.model.CallState
import mimedex.tetralink.data.model.ConnectionState
import mimedex.tetralink.data.model.PrivateCallInfo
import mimedex.tetralink.data.model.SdsMessage
import mimedex.tetralink.ui.MainViewModel

/**
 * Dispatches on actionType: 0 starts a private call with a Boolean duplex argument; any other
 * value sends an SDS text with a String argument.
 */
internal class MainViewModelIssiAction(private val viewModel: MainViewModel, private val actionType: Int) :
    Function2<Any, Any, Unit> {
    override fun invoke(target: Any, argument: Any) {
        // The private call screen passes the ISSI as a Long, the SDS screen as the typed String.
        val targetIssi = target as? Long ?: target.toString().toLongOrNull() ?: return
        when (actionType) {
            0 -> {
                // Starts an outgoing private call and opens the private call screen
                val duplex = argument as Boolean
                val radio = viewModel.radio
                val connected = radio.connectionStateFlow.value == ConnectionState.REGISTERED
                val noOngoingCall = radio.privateCallFlow.value == null

                // A call is only set up while registered and while no private call is held in
                // privateCallFlow.
                if (connected && noOngoingCall) {
                    radio.brewSession?.let { brew ->
                        val networkIssiLong = brew.profile.getNetworkIssi().toLongOrNull()
                        // If the session's own ISSI does not parse, nothing is sent; then, or when
                        // the socket refuses the setup frame, the empty array skips the call state below.
                        val sessionId = networkIssiLong?.let { ownLong ->
                            val sid = BrewProtocol.generateSessionId()
                            sid.takeIf { brew.sendBytes(BrewProtocol.createCircularCallMessage(BrewProtocol.CALL_STATE_SETUP_REQUEST, sid, ownLong, targetIssi, if (duplex) 1 else 0, 0)) }
                        } ?: byteArrayOf()

                        if (sessionId.isNotEmpty()) {
                            // The recorded call uses the ISSI from radio.profile, not the session
                            // profile, so call state is set only when both parse.
                            radio.profile?.getNetworkIssi()?.toLongOrNull()?.let { ownLong ->
                                radio.privateCallFlow.value = PrivateCallInfo(
                                    sessionId,
                                    ownLong,
                                    targetIssi,
                                    duplex,
                                    true,
                                    CallState.SETUP_REQUEST
                                )
                                radio.callStateFlow.value = CallState.SETUP_REQUEST
                                radio.startKeepAlive()
                            }
                        }
                    }
                }
                // Navigation happens whether or not a call was actually set up.
                viewModel.navigateTo(ScreenState.PRIVATE_CALL)
            }
            else -> {
                // Sends an SDS text message and records it in the sent list
                val messageText = argument as String
                val radio = viewModel.radio
                // With no parseable own ISSI, nothing is sent or recorded.
                radio.profile?.getNetworkIssi()?.toLongOrNull()?.let { ownLong ->
                    val brew = radio.brewSession
                    val callerIssi = brew?.profile?.getNetworkIssi()?.toLongOrNull()
                    val sessionId = callerIssi?.let { BrewProtocol.generateSessionId() }

                    val msg = SdsMessage(
                        fromIssi = ownLong,
                        toIssi = targetIssi,
                        text = messageText,
                        direction = SdsMessage.Direction.OUTGOING,
                        status = if (sessionId != null) SdsMessage.Status.SENT else SdsMessage.Status.FAILED,
                        sessionIdBase64 = SdsMessage.encodeSessionId(sessionId)
                    )
                    // Keeps only the newest 200 entries: 200 existing plus one new drops the
                    // oldest.
                    radio.sentSdsFlow.value = (radio.sentSdsFlow.value + listOf(msg)).takeLast(200)
                    // The entry is recorded before its frames go out, so the server's delivery
                    // report always finds it. && stops after a failed header send, so the text
                    // frame only follows a sent header; any failure or a missing session is FAILED.
                    if (brew != null && callerIssi != null && sessionId != null &&
                        !(brew.sendBytes(BrewProtocol.createShortTransferMessage(sessionId, callerIssi, targetIssi)) &&
                          brew.sendBytes(BrewProtocol.createSdsTransferFrame(sessionId, messageText)))) {
                        radio.sentSdsFlow.value = radio.sentSdsFlow.value.map {
                            if (it.id == msg.id) it.copy(status = SdsMessage.Status.FAILED) else it
                        }
                    }
                    // Runs on the radio's scope, so the cache write is not tied to this
                    // caller.
                    radio.scope.launch { radio.writeSentMessages() }
                }
            }
        }
    }
}
