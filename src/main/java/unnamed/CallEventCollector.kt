/*
 * Builds the flow collectors that turn one connection's call-control messages, voice frames and
 * short data messages into state changes on a TetraCallController. Each collector is bound to one
 * connection and generation number, and drops everything once the controller no longer reports
 * that pair as current. Group and private call handling share the controller's flows. An active
 * private call blocks group transmissions and idles, while session ids tie each private-call event
 * and each accepted voice frame to the call it belongs to. Incoming messages are kept in a bounded
 * history, announced by sound and notification, and written to the inbox file.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.ToneGenerator
import android.os.Build
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import mimedex.tetralink.R
import mimedex.tetralink.audio.codec.VoiceCodec
import mimedex.tetralink.data.model.BrewProtocol
import mimedex.tetralink.data.model.CallControlMessage
import mimedex.tetralink.data.model.CallInfo
import mimedex.tetralink.data.model.CallState
import mimedex.tetralink.data.model.PrivateCallInfo
import mimedex.tetralink.data.model.SdsMessage
import mimedex.tetralink.data.model.TgPriority
import mimedex.tetralink.data.model.VoiceFrame

object CallEventCollector {

    /**
     * Returns a collector rather than collecting, so the caller picks the flow; the session and
     * its generation are captured and rechecked for every message.
     */
    fun collectCallEvents(
            controller: TetraCallController,
            session: BrewConnection,
            sessionGen: Long
        ) = FlowCollector<CallControlMessage> { msg ->
                // Ignore events from a connection that is no longer the current one
                if (!controller.isCurrentSession(session, sessionGen)) return@FlowCollector
                // Read once per message; a null value means no active-talkgroup filter applies in
                // the checks below.
                val myGssi = controller.activeGssiFlow.value

                when (msg) {
                    is CallControlMessage.GroupTx -> {
                        // Group traffic is ignored while a private call is active
                        if (controller.privateCallFlow.value != null) return@FlowCollector
                        val scanList = controller.scanListFlow.value
                        val prof = controller.profile
                        // Scan-list membership and the IGNORE priority only gate traffic when
                        // scanning is enabled; with scanning off only the active-talkgroup test in
                        // the else branch applies.
                        val isMonitored = msg.destGssi in scanList
                        val isIgnored = prof?.getTgPriority(msg.destGssi) == TgPriority.IGNORE
                        val isScanEnabled = controller.scanEnabledFlow.value

                        if (isScanEnabled) {
                            if (!isMonitored) return@FlowCollector
                            if (isIgnored) return@FlowCollector
                            // Branches on the enum position of the phase, not its name. Position 0
                            // keeps the active-talkgroup filter, 1 locks onto whichever monitored
                            // talkgroup speaks first, and 2 or 3 either restart the hold for the
                            // same talkgroup or let a higher-priority one take over.
                            when (controller.callPhaseFlow.value.ordinal) {
                                0 -> {
                                    if (myGssi != null && msg.destGssi != myGssi) {
                                        return@FlowCollector
                                    }
                                }
                                1 -> {
                                    controller.lockOnTalkgroup(msg.destGssi)
                                }
                                2, 3 -> {
                                    if (msg.destGssi == controller.activeGssiFlow.value) {
                                        // Same talkgroup again: restart holding
                                        controller.holdTimeoutJob?.cancel()
                                        // Cancelling the running hold timeout and zeroing its
                                        // counter starts the hold over; the next GROUP_IDLE in
                                        // HOLDING starts a fresh timer.
                                        controller.holdSecondsFlow.value = 0
                                        controller.callPhaseFlow.value = CallPhase.HOLDING
                                    } else {
                                        // Another talkgroup only takes over with a higher priority
                                        val currentPriority = prof?.getTgPriority(controller.activeGssiFlow.value ?: 0L)
                                            ?: TgPriority.NORMAL
                                        val msgPriority = prof?.getTgPriority(msg.destGssi) ?: TgPriority.NORMAL
                                        // Only a strictly later TgPriority constant preempts, and
                                        // equal priorities keep the current call: with current
                                        // ordinal 1, incoming ordinal 1 is dropped and incoming
                                        // ordinal 2 takes over.
                                        if (msgPriority.ordinal <= currentPriority.ordinal) return@FlowCollector
                                        controller.resetPlayback()
                                        // The current call goes into history before callInfo is
                                        // cleared; swapping these two lines would record nothing
                                        // for the preempted call.
                                        controller.callInfoFlow.value?.let { controller.addGroupCallToHistory(it) }
                                        controller.callInfoFlow.value = null
                                        controller.lockOnTalkgroup(msg.destGssi)
                                    }
                                }
                            }
                        } else {
                            // Without hold: only the active talkgroup passes
                            if (myGssi != null && msg.destGssi != myGssi) return@FlowCollector
                        }

                        // While we are transmitting, call state and info are left alone, though
                        // the lock-on above may already have switched talkgroup.
                        if (!controller.transmittingFlow.value) {
                            controller.callStateFlow.value = CallState.GROUP_TX
                            controller.callInfoFlow.value = CallInfo(
                                sessionId = msg.sessionId,
                                sourceIssi = msg.sourceIssi,
                                destinationGssi = msg.destGssi,
                                state = CallState.GROUP_TX
                            )

                            val sourceIssi = msg.sourceIssi
                            val groupName = "TG ${msg.destGssi}"
                            val status = controller.statusBroadcaster
                            val contactName = sourceIssi.toString()
                            // The contact name starts as the ISSI digits and is replaced later if
                            // the lookup below returns a name.
                            status.updateNotification(false, true)
                            status.sendCallStatus(3)
                            status.sendCallType(1)
                            status.sendGroupName(groupName)
                            status.sendContactName(contactName)

                            // The sink is reset at each accepted group transmission and released
                            // again at GROUP_IDLE.
                            controller.audioSink.reset()

                            // Look up the caller's name in the background
                            if (sourceIssi > 0) {
                                // The lookup runs in the cache's own scope, so this collector does
                                // not wait for it; an ISSI of zero or below skips it.
                                val nameCache = controller.callsignCache
                                nameCache.scope.launch {
                                    nameCache.requestContactName(sourceIssi) { name -> controller.updateContactName(name) }
                                }
                            }
                        }
                    }
                    is CallControlMessage.GroupIdle -> {
                        // Ignore GROUP_IDLE while a private call is active
                        if (controller.privateCallFlow.value != null) {
                            return@FlowCollector
                        }
                        // A GROUP_IDLE for another session does not end our call
                        val incoming = controller.callInfoFlow.value
                        // With no tracked group call the idle still goes through and resets state,
                        // notification and audio sink.
                        if (incoming != null && !msg.sessionId.contentEquals(incoming.sessionId)) return@FlowCollector

                        // Don't reset a call we're actively transmitting in
                        if (controller.transmittingFlow.value) return@FlowCollector

                        // History is written before callInfo is cleared, in the same order as the
                        // takeover path.
                        controller.callInfoFlow.value?.let { controller.addGroupCallToHistory(it) }
                        controller.callStateFlow.value = CallState.IDLE
                        controller.callInfoFlow.value = null
                        val status = controller.statusBroadcaster
                        status.updateNotification(false, false)
                        status.sendCallStatus(9)
                        status.sendCallType(0)
                        controller.audioSink.release()

                        // Start the hold timer if holding is enabled
                        if (controller.scanEnabledFlow.value) {
                            // The hold timer starts only when scanning is on and the phase is
                            // already HOLDING; any other phase ends without a hold.
                            if (controller.callPhaseFlow.value == CallPhase.HOLDING) {
                                controller.startHoldTimer()
                            }
                        }
                    }
                    is CallControlMessage.CircularCall -> {
                        // Only handled when the profile has a valid network ISSI
                        controller.profile?.getNetworkIssi()?.toLongOrNull() ?: return@FlowCollector

                        // The parsed network ISSI above is discarded and serves only as a gate.
                        when (msg.callStateType) {
                            BrewProtocol.CALL_STATE_SETUP_REQUEST -> {
                                // SETUP: incoming private call
                                if (controller.privateCallFlow.value != null) {
                                    // Already in a private call: answer with a cause message
                                    controller.brewSession?.sendBytes(
                                        BrewProtocol.createCauseMessage(
                                            BrewProtocol.CALL_STATE_SETUP_REJECT,
                                            msg.sessionId,
                                            0
                                        )
                                    )
                                    return@FlowCollector
                                }
                                // The call is stored in CALL_ALERT before any reply goes out, so a
                                // second SETUP arriving meanwhile is rejected by the check above;
                                // duplex equal to 1 makes the call duplex.
                                val info = PrivateCallInfo(
                                    msg.sessionId,
                                    msg.sourceIssi,
                                    msg.destIssi,
                                    msg.duplex == 1,
                                    false,
                                    CallState.CALL_ALERT
                                )
                                controller.privateCallFlow.value = info
                                controller.callStateFlow.value = CallState.CALL_ALERT
                                // Keep-alive starts at alert time, before the call is answered.
                                controller.startKeepAlive()
                                // Reply: 0xF1, 0x07 followed by the 16-byte session id
                                controller.brewSession?.let { brew ->
                                    val reply = ByteArray(18)
                                    reply[0] = 0xF1.toByte()
                                    reply[1] = 7
                                    // The copy needs at least 16 bytes of session id; a shorter
                                    // one throws here and no reply is sent.
                                    System.arraycopy(msg.sessionId, 0, reply, 2, 16)
                                    brew.sendBytes(reply)
                                }
                                // Auto-answer applies only when method is 1 and the setting is on;
                                // otherwise the call is offered to listeners and rung locally.
                                if (msg.method == 1 && controller.autoAnswerPrivateCalls) {
                                    controller.acceptIncomingCall()
                                } else {
                                    // trySend does not suspend; if the channel cannot take the
                                    // event it is dropped without notice.
                                    controller.privateEventChannel.trySend(info)
                                    // Any playing ring tone is stopped first so the new one
                                    // replaces it; a null generator skips the tone, and any
                                    // exception from it is swallowed.
                                    controller.stopRingTone()
                                    try {
                                        controller.ringTone.toneGenerator?.startTone(ToneGenerator.TONE_SUP_RINGTONE)
                                    } catch (_: Exception) {}
                                }
                            }
                            // Every private-call branch acts only when a private call exists and
                            // its session id matches the message; anything else is ignored.
                            BrewProtocol.CALL_STATE_CONNECT_CONFIRM -> {
                                controller.privateCallFlow.value?.let { pc ->
                                    if (!pc.sessionId.contentEquals(msg.sessionId)) return@FlowCollector
                                    controller.onPrivateCallConnected()
                                }
                            }
                            BrewProtocol.CALL_STATE_CONNECT_REQUEST -> {
                                // Answer with a grant message, then confirm the call
                                controller.privateCallFlow.value?.let { pc ->
                                    if (!pc.sessionId.contentEquals(msg.sessionId)) return@FlowCollector
                                    // The grant goes out before local connection handling; with no
                                    // brewSession the send is skipped but the call is still marked
                                    // connected.
                                    controller.brewSession?.sendBytes(
                                        BrewProtocol.createCircularGrantMessage(BrewProtocol.CALL_STATE_CONNECT_CONFIRM, pc.sessionId)
                                    )
                                    controller.onPrivateCallConnected()
                                }
                            }
                            BrewProtocol.CALL_STATE_CALL_RELEASE -> {
                                controller.privateCallFlow.value?.let { pc ->
                                    if (!pc.sessionId.contentEquals(msg.sessionId)) return@FlowCollector
                                    val currentState = controller.callStateFlow.value
                                    val isConfirmed = currentState == CallState.CONNECT_CONFIRM
                                        || currentState == CallState.SIMPLEX_GRANTED
                                    // A call released before it was confirmed or granted is logged
                                    // as missed, with the alert tone.
                                    controller.endPrivateCall(missed = !isConfirmed)
                                    // The alert plays after the call has ended, and only in the
                                    // missed case.
                                    if (!isConfirmed) controller.playAlert()
                                }
                            }
                            BrewProtocol.CALL_STATE_SETUP_REJECT -> {
                                // SETUP_REJECT: the peer declined, is busy or unreachable
                                controller.privateCallFlow.value?.let { pc ->
                                    if (!pc.sessionId.contentEquals(msg.sessionId)) return@FlowCollector
                                    // The ring tone stops and the call is always logged as missed,
                                    // whatever state it had reached.
                                    controller.stopRingTone()
                                    controller.endPrivateCall(missed = true)
                                    controller.playAlert()
                                }
                            }
                            BrewProtocol.CALL_STATE_CALL_ALERT -> {
                                // ALERTING: the remote side is ringing
                                controller.privateCallFlow.value?.let { pc ->
                                    if (!pc.sessionId.contentEquals(msg.sessionId)) return@FlowCollector
                                    // Both the private call record and the global call state move
                                    // to CALL_ALERT, then the local ring tone restarts and
                                    // activity is refreshed.
                                    controller.privateCallFlow.value = pc.copy(state = CallState.CALL_ALERT)
                                    controller.callStateFlow.value = CallState.CALL_ALERT
                                    controller.stopRingTone()
                                    try {
                                        controller.ringTone.toneGenerator?.startTone(ToneGenerator.TONE_SUP_RINGTONE)
                                    } catch (_: Exception) {}
                                    controller.touchActivity()
                                }
                            }
                            else -> {
                                // Other call states are ignored
                            }
                        }
                    }
                    is CallControlMessage.SimplexGranted -> {
                        // A simplex grant for the current call only refreshes activity; state and
                        // floor are left as they are.
                        controller.privateCallFlow.value?.let { pc ->
                            if (!pc.sessionId.contentEquals(msg.sessionId)) return@FlowCollector
                            controller.touchActivity()
                        }
                    }
                    is CallControlMessage.SimplexIdle -> {
                        controller.privateCallFlow.value?.let { pc ->
                            if (!pc.sessionId.contentEquals(msg.sessionId)) return@FlowCollector
                            if (pc.hasFloor) {
                                // Only end the transmission when we held the floor
                                controller.stopPrivateTransmit()
                                // copy keeps the rest of the record and clears only the floor
                                // flag.
                                controller.privateCallFlow.value = pc.copy(hasFloor = false)
                            }
                            // Whether or not we held the floor, the call returns to
                            // CONNECT_CONFIRM, which is the state in which collectVoiceFrames
                            // again accepts simplex private audio.
                            controller.callStateFlow.value = CallState.CONNECT_CONFIRM
                            controller.touchActivity()
                        }
                    }
                    is CallControlMessage.ShortTransfer -> {
                    }
                    is CallControlMessage.Unknown -> {
                    }
                }

            }

    /**
     * Decodes voice frames into the controller's audio queue once they pass the stale-connection,
     * receive-mute, echo and session-id checks, in that order.
     */
    fun collectVoiceFrames(
            controller: TetraCallController,
            session: BrewConnection,
            sessionGen: Long
        ) = FlowCollector<VoiceFrame> { frame ->
                if (!controller.isCurrentSession(session, sessionGen)) return@FlowCollector
                // Muting drops frames before decoding, so nothing is queued while muted.
                if (controller.isRxMutedFlow.value) return@FlowCollector
                // Skip frames of our own transmission
                val ownSessionId = controller.txSessionId.get()
                // Our own transmitted session can come back from the network; playing it would
                // echo our voice. A duplex private call is the exception: both sides send on the
                // call's session id, so its frames are the peer's.
                if (ownSessionId != null && frame.sessionId.contentEquals(ownSessionId)
                    && controller.privateCallFlow.value?.isDuplex != true) return@FlowCollector

                // A frame plays if it belongs to the tracked group call or to the private call.
                // Private audio needs CONNECT_CONFIRM, or any non-IDLE state for a duplex call: a
                // duplex call in CALL_ALERT plays, and a simplex call in CALL_ALERT does not.
                val call = controller.callInfoFlow.value
                val isGroupAudio = call != null && frame.sessionId.contentEquals(call.sessionId)
                val pc = controller.privateCallFlow.value
                val isPrivateAudio = pc != null && frame.sessionId.contentEquals(pc.sessionId)
                    && (controller.callStateFlow.value == CallState.CONNECT_CONFIRM
                        || pc.isDuplex && controller.callStateFlow.value != CallState.IDLE)
                if (!isGroupAudio && !isPrivateAudio) return@FlowCollector

                if (isPrivateAudio) {
                    // Only private audio refreshes the activity time; group audio leaves it
                    // unchanged.
                    controller.lastActivityMs = System.currentTimeMillis()
                }
                // Two codec frames per voice packet
                if (frame.voiceData.size >= 36) {
                    // Frames shorter than 36 bytes are dropped whole. Both halves decode into the
                    // same frameBuffer, so the first half's samples are enqueued before the second
                    // decode writes into it; the bad-frame flag goes to the decoder, and a count
                    // of zero or less enqueues nothing.
                    val samples1 = VoiceCodec.decode(frame.getFrame1(), controller.frameBuffer, frame.isBadFrame1())
                    if (samples1 > 0) {
                        controller.enqueueAudio(controller.frameBuffer, samples1)
                    }
                    val samples2 = VoiceCodec.decode(frame.getFrame2(), controller.frameBuffer, frame.isBadFrame2())
                    if (samples2 > 0) {
                        controller.enqueueAudio(controller.frameBuffer, samples2)
                    }
                }
            }

    /**
     * Appends each incoming SDS message to the history, bumps the unread count, announces the
     * message, and rewrites the inbox file with the whole list.
     */
    fun collectSdsMessages(
            controller: TetraCallController,
            session: BrewConnection,
            sessionGen: Long
        ) = FlowCollector<SdsMessage> { message ->
                if (!controller.isCurrentSession(session, sessionGen)) return@FlowCollector

                // Keep the last 200 messages
                val history = controller.receivedSdsFlow
                // A new list is built and assigned so that observers of the flow see a change;
                // with 200 stored, a new message makes 201 and takeLast drops the oldest.
                history.value = (history.value + listOf(message)).takeLast(200)
                // Unlike the history, the unread counter has no cap.
                controller.unreadSdsCountFlow.value = controller.unreadSdsCountFlow.value + 1
                controller.sdsEventChannel.trySend(message)

                val sound = controller.soundEffects
                // Plays the loaded sound at full volume on both channels, priority 1, no loop,
                // normal rate.
                sound.soundPool.play(sound.soundId, 1.0f, 1.0f, 1, 0, 1.0f)

                val context = controller.context
                try {
                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Channels exist only from Android O; creating one whose id already exists
                    // keeps the settings the user has changed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val channel = NotificationChannel(
                            "sds_messages",
                            "SDS messages",
                            NotificationManager.IMPORTANCE_HIGH
                        )
                        channel.enableVibration(true)
                        channel.enableLights(true)
                        notificationManager.createNotificationChannel(channel)
                    }
                    val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                    // Assigning replaces any flags already on the launch intent; a null intent
                    // skips this.
                    launchIntent?.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every SDS notification share
                    // one PendingIntent, refreshed each time.
                    val contentIntent = PendingIntent.getActivity(
                        context,
                        0,
                        launchIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    val notification = NotificationCompat.Builder(context, "sds_messages")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle("SDS from ${message.fromIssi}")
                        .setContentText(message.text)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(message.text))
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .build()
                    // The notification id comes from the message id's hash, so a repeated id
                    // replaces its earlier notification; any failure in this block is swallowed so
                    // the save below still runs.
                    notificationManager.notify(message.id.hashCode(), notification)
                } catch (_: Exception) {}

                // Persist the message list
                val messages = history.value
                // The list read here includes this message. The write runs on the IO dispatcher
                // and the collector waits for it, so the next message is not handled until the
                // file is written.
                val store = controller.messageStore
                val file = store.inboxFile
                withContext(Dispatchers.IO) {
                    store.writeMessages(file, messages)
                }
            }
}
