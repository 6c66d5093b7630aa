/*
 * Handles OkHttp WebSocket events for two kinds of owner, selected by kind. Kind 0 runs a text
 * protocol for a WebSocketHolder: it answers keep-alive and probe messages, passes "42"-prefixed
 * JSON "mqtt" events to the holder, and schedules a retry after each failure. Any other kind
 * drives a BrewConnection's shared stateFlow, which goes CONNECTED on open, REGISTERED on an F0
 * register reply, and DISCONNECTED or ERROR on close or failure. Kind 1 also splits incoming
 * binary frames by their first two bytes into call-control, voice, SDS text and SDS report
 * streams. A ShortTransfer message stores the ISSI pair that a later SDS transfer with the same
 * session id takes out.
 */
package unnamed

import java.util.regex.Pattern
import kotlinx.coroutines.launch
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.json.JSONArray
import mimedex.tetralink.data.model.BrewProtocol
import mimedex.tetralink.data.model.CallControlMessage
import mimedex.tetralink.data.model.ConnectionState
import mimedex.tetralink.data.model.SdsMessage

/**
 * The owner is typed Any and cast again in each callback. A kind 0 listener given anything other
 * than a WebSocketHolder, or a nonzero kind given anything other than a BrewConnection, throws
 * ClassCastException on its first event.
 */
class RoipSocketListener(
    val owner: Any,
    val kind: Int
) : WebSocketListener() {
    /**
     * For kind 0, a successful open resets attempts, so the next failure's backoff starts again at
     * 5 s; the "2probe" message sent here is answered by the "3probe" handled in onMessage.
     */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        when (kind) {
            0 -> {
                val holder = owner as WebSocketHolder
                holder.connected = true
                holder.attempts = 0
                webSocket.send("2probe")
            }

            else -> {
                val connection = owner as BrewConnection
                connection.stateFlow.value = ConnectionState.CONNECTED
                // Register as soon as the socket is open; the server's F0 01 answer means REGISTERED.
                val issi = connection.profile.getNetworkIssi().toLongOrNull()
                // If the profile ISSI is not a decimal number, no register request is sent, and
                // the state moves past CONNECTED only if an F0 register frame arrives anyway.
                if (issi != null) webSocket.send(BrewProtocol.createRegisterMessage(issi).toByteString())
            }
        }
    }

    /**
     * Only kind 0 handles text frames. Any exception, including malformed JSON or a wrong element
     * type, is caught below, so a bad message is dropped and the socket stays open.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        when (kind) {
            0 -> {
                val holder = owner as WebSocketHolder
                try {
                    // "2" is answered with "3" and "3probe" with "5". If the holder has no socket
                    // yet, the return leaves the whole handler and the message is dropped.
                    if (text == "2") {
                        (holder.socket ?: return).send("3")
                        return
                    }
                    if (text == "3probe") {
                        (holder.socket ?: return).send("5")
                        return
                    }
                    if (text.startsWith("42")) {
                        // For text such as 42["mqtt",{...}], the array starts at index 2. The test
                        // bIndex > 0 only rejects text without a '['. The first element names the
                        // event, and getJSONObject throws into the catch if the second element is
                        // not an object.
                        val bIndex = text.indexOf('[')
                        if (bIndex > 0) {
                            val arr = JSONArray(text.substring(bIndex))
                            if (arr.length() >= 2) {
                                val subject = arr.getString(0)
                                if (subject == "mqtt") {
                                    holder.handleMqttMessage(arr.getJSONObject(1))
                                }
                            }
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Only kind 1 parses binary frames; other kinds hand them to the base listener.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        when (kind) {
            1 -> {
                val data = bytes.toByteArray()
                val connection = owner as BrewConnection
                // Returning here also skips the commandChannel forward at the end, so 0- and
                // 1-byte frames reach no consumer.
                if (data.size < 2) return
                // The mask is needed because Kotlin's Byte is signed; for example, byte -15
                // becomes 241 (0xF1) and matches the call-control case.
                val frameType = data[0].toInt() and 0xFF
                val subtype = data[1].toInt() and 0xFF
                val callControlFlow = connection.callControlFlow
                val sdsReports = connection.sdsReports
                val pendingRequests = connection.pendingRequests
                when (frameType) {
                    0xF1 -> {
                        val cc = BrewProtocol.parseCallControl(data)
                        if (cc != null) {
                            cc::class.simpleName
                            when (cc) {
                                is CallControlMessage.CircularCall -> Unit
                                is CallControlMessage.GroupTx -> Unit
                                is CallControlMessage.GroupIdle -> Unit
                                is CallControlMessage.ShortTransfer -> {
                                    // The session id becomes a lowercase hex key, for example
                                    // bytes 0x0A and 0xFF give "0aff". A repeated ShortTransfer
                                    // for the same session overwrites the stored source and
                                    // destination pair.
                                    pendingRequests[cc.sessionId.joinToString("") { "%02x".format(it) }] =
                                        cc.sourceIssi to cc.destIssi
                                    Unit
                                }

                                is CallControlMessage.SimplexGranted -> Unit
                                is CallControlMessage.SimplexIdle -> Unit
                                is CallControlMessage.Unknown -> Unit
                            }
                            // Every parsed F1 message is emitted, whatever its type. The tryEmit
                            // result is ignored, so a rejected emit loses that message.
                            callControlFlow.tryEmit(cc)
                        }
                    }

                    // In F2 frames, the second byte selects voice, SDS transfer or SDS report; any
                    // other subtype only reaches the raw forward below.
                    0xF2 -> {
                        when (subtype) {
                            BrewProtocol.FRAME_TYPE_TRAFFIC_CHANNEL -> {
                                val frame = BrewProtocol.parseVoiceFrame(data)
                                if (frame != null) {
                                    // The trySend result is ignored, so a voice frame the channel
                                    // cannot take right away is dropped, and this callback does
                                    // not wait.
                                    connection.frameChannel.trySend(frame)
                                }
                            }

                            BrewProtocol.FRAME_TYPE_SDS_TRANSFER -> {
                                val frame = BrewProtocol.parseSdsTransferFrame(data)
                                if (frame != null) {
                                    val transferKey = frame.sessionId.joinToString("") { "%02x".format(it) }
                                    // remove both reads and clears the pair. A second transfer
                                    // with the same session id, or one with no ShortTransfer
                                    // before it, therefore gets no pair, and both ISSIs fall back
                                    // to 0 below.
                                    val meta = pendingRequests.remove(transferKey)
                                    val text = when (frame.protocolId) {
                                        0x82 -> {
                                            // Skip the first 3 bytes when the payload is long enough
                                            val offset =
                                                if (frame.payload.size > 3) 3 else 0
                                            // For example, a 10-byte payload decodes bytes 3 to 9
                                            // (7 bytes), while a payload of 3 bytes or fewer is
                                            // decoded in full.
                                            String(
                                                frame.payload,
                                                offset,
                                                frame.payload.size - offset,
                                                Charsets.UTF_8
                                            )
                                        }

                                        // Charsets.UTF_16 follows a leading byte-order mark and
                                        // otherwise reads big-endian. Any U+FEFF left after
                                        // decoding, such as a UTF-8 byte-order mark, is removed by
                                        // the replace that follows.
                                        0x02 -> String(frame.payload, Charsets.UTF_16)
                                        else -> String(frame.payload, Charsets.UTF_8)
                                    }.replace("\uFEFF", "")
                                        .let {
                                            // Deletes control characters 0x00–0x08, 0x0B, 0x0C and
                                            // 0x0E–0x1F but keeps tab, line feed and carriage
                                            // return; trim then strips outer whitespace.
                                            Pattern.compile("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]").matcher(it).replaceAll("")
                                        }
                                        .trim()
                                    // A payload that is empty after cleaning, for example one
                                    // holding only a byte-order mark and NULs, produces no
                                    // message.
                                    if (!text.isBlank()) {
                                        val sds = SdsMessage(
                                            fromIssi = meta?.first ?: 0L,
                                            toIssi = meta?.second ?: 0L,
                                            text = text,
                                            direction = SdsMessage.Direction.INCOMING,
                                            status = SdsMessage.Status.DELIVERED,
                                            sessionIdBase64 = SdsMessage.encodeSessionId(frame.sessionId)
                                        )
                                        connection.incomingSds.tryEmit(sds)
                                    }
                                }
                            }

                            // F2 SDS reports and F4 reports with the matching subtype both pass
                            // the whole frame to parseSdsReport and emit to the same sdsReports
                            // flow.
                            BrewProtocol.FRAME_TYPE_SDS_REPORT -> {
                                val report = BrewProtocol.parseSdsReport(data)
                                if (report != null) {
                                    sdsReports.tryEmit(report)
                                }
                            }
                        }
                    }

                    // Only this subtype moves the state to REGISTERED; other F0 frames change
                    // nothing.
                    0xF0 -> {
                        if (subtype == BrewProtocol.SUBSCRIBER_REGISTER) {
                            connection.stateFlow.value = ConnectionState.REGISTERED
                        }
                    }

                    // Call-control frame preceded by a call identifier byte
                    0xF3 -> {
                        // Frames shorter than 20 bytes are ignored. In longer frames the second
                        // byte is the call identifier, and the call-control message starts at byte
                        // 2.
                        if (data.size >= 20) {
                            val callIdentifier = subtype and 0xFF
                            // Drops the two header bytes; for example, a 24-byte frame gives 22
                            // bytes, and the first of them must be 0xF1 for parsing to go ahead.
                            val rawCallControlData = data.copyOfRange(2, data.size)
                            if ((rawCallControlData[0].toInt() and 0xFF) == 0xF1) {
                                val ccMessage =
                                    BrewProtocol.parseCallControl(rawCallControlData)
                                if (ccMessage != null) {
                                    // CircularCall state 4 becomes 6, and 7, 8 and 9 become 10.
                                    // GroupTx is reported as GroupIdle with the call identifier as
                                    // cause.
                                    val translated = when (ccMessage) {
                                        is CallControlMessage.CircularCall -> when (ccMessage.callStateType) {
                                            4 -> ccMessage.copy(callStateType = 6)
                                            7, 8, 9 -> ccMessage.copy(callStateType = 10)
                                            else -> ccMessage
                                        }

                                        is CallControlMessage.GroupTx -> CallControlMessage.GroupIdle(
                                            sessionId = ccMessage.sessionId,
                                            cause = callIdentifier
                                        )

                                        is CallControlMessage.GroupIdle,
                                        is CallControlMessage.ShortTransfer,
                                        is CallControlMessage.SimplexGranted,
                                        is CallControlMessage.SimplexIdle,
                                        is CallControlMessage.Unknown -> {
                                            ccMessage
                                        }
                                    }
                                    ccMessage::class.simpleName
                                    translated::class.simpleName
                                    // Only the translated message reaches collectors, so a GroupTx
                                    // inside an F3 frame is seen as a GroupIdle.
                                    callControlFlow.tryEmit(translated)
                                }
                            }
                        }
                    }

                    // F4 frames with any other subtype are not parsed and only reach the raw
                    // forward below.
                    0xF4 -> {
                        if (subtype == BrewProtocol.SERVICE_TYPE_SDS_REPORT) {
                            val report = BrewProtocol.parseSdsReport(data)
                            if (report != null) {
                                sdsReports.tryEmit(report)
                            }
                        }
                    }
                }
                // Runs for every frame of 2 bytes or more, including unknown types and frames that
                // failed to parse, so commandChannel gets the raw bytes alongside any typed emit
                // above.
                connection.commandChannel.trySend(data)
            }

            else -> super.onMessage(webSocket, bytes)
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        when (kind) {
            // Answers the peer's close with normal closure code 1000 and no reason; onClosed then
            // sets DISCONNECTED.
            1 -> webSocket.close(1000, null)
            else -> super.onClosing(webSocket, code, reason)
        }
    }

    /**
     * A clean close for kind 0 only clears connected and, unlike onFailure, schedules no retry.
     */
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        when (kind) {
            0 -> {
                val holder = owner as WebSocketHolder
                holder.connected = false
            }

            else -> {
                val connection = owner as BrewConnection
                connection.stateFlow.value = ConnectionState.DISCONNECTED
            }
        }
    }

    /**
     * kind 0 drops the socket after a retry delay unless it is connected by then; any other kind
     * only reports ERROR.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        when (kind) {
            0 -> {
                val holder = owner as WebSocketHolder
                holder.connected = false
                t.message
                // Cancelling the stored job first means a new failure replaces a retry that is
                // still waiting instead of adding a second one.
                holder.reconnectJob?.cancel()
                // Linear backoff per failed attempt, capped at 60 s
                val delayMs = minOf(5_000L * (holder.attempts + 1), 60_000L)
                // The increment comes after the delay is computed. For example, attempts 0 waits 5
                // s, attempts 3 waits 20 s, and attempts 11 or more stays at 60 s.
                holder.attempts++
                holder.reconnectJob = holder.scope.launch {
                    holder.delayedFlush(delayMs)
                }
            }

            else -> {
                val connection = owner as BrewConnection
                connection.stateFlow.value = ConnectionState.ERROR
            }
        }
    }
}
