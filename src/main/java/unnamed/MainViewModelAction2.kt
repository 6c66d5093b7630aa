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
internal class MainViewModelAction2(private val viewModel: MainViewModel, private val actionType: Int) :
    Function2<Long, Any, Unit> {
    override fun invoke(targetIssi: Long, argument: Any) {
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
                        val networkIssiLong = brew.profile.networkIssi.toLongOrNull()
                        // If the session's own ISSI does not parse, nothing is sent and the empty
                        // array skips the call state below.
                        val sessionId = networkIssiLong?.let { ownLong ->
                            val sid = BrewProtocol.generateSessionId()
                            brew.sendBytes(BrewProtocol.createCircularCallMessage(4, sid, ownLong, targetIssi, if (duplex) 1 else 0, 0))
                            sid
                        } ?: byteArrayOf()

                        if (sessionId.isNotEmpty()) {
                            // The recorded call uses the ISSI from radio.profile, not the session
                            // profile, so call state is set only when both parse.
                            radio.profile?.networkIssi?.toLongOrNull()?.let { ownLong ->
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
                radio.profile?.networkIssi?.toLongOrNull()?.let { ownLong ->
                    val brew = radio.brewSession
                    val sessionId: ByteArray? = brew?.let { sess ->
                        sess.profile.networkIssi.toLongOrNull()?.let { callerIssi ->
                            val sid = BrewProtocol.generateSessionId()
                            // && stops after a failed header send, so the text frame only follows
                            // a sent header; any failure or a missing session records FAILED.
                            val ok = sess.sendBytes(BrewProtocol.createShortTransferMessage(sid, callerIssi, targetIssi)) &&
                                     sess.sendBytes(BrewProtocol.createSdsTransferFrame(sid, messageText))
                            if (ok) sid else null
                        }
                    }

                    val msg = SdsMessage(
                        sourceIssi = ownLong,
                        destinationIssi = targetIssi,
                        text = messageText,
                        direction = SdsMessage.Direction.OUTGOING,
                        status = if (sessionId != null) SdsMessage.Status.SENT else SdsMessage.Status.FAILED,
                        sessionId = SdsMessage.encodeSessionId(sessionId)
                    )
                    // Keeps only the newest 200 entries: 200 existing plus one new drops the
                    // oldest.
                    radio.pendingStateFlow.value = (radio.pendingStateFlow.value + listOf(msg)).takeLast(200)
                    // Runs on the radio's app scope, so the cache write is not tied to this
                    // caller.
                    radio.appScope.launch { radio.cacheWriteJob() }
                }
            }
        }
    }
}
