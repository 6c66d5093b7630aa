/*
 * Runs one connection to a TETRA voice network and publishes its state as StateFlows. It covers
 * group push-to-talk, simplex and duplex private calls, talkgroup scanning with a hold countdown,
 * received-audio buffering, and reconnects with a growing delay and a heartbeat alarm. start
 * records the profile and registers for network changes, then calls connect. connect runs
 * connectLocked under a mutex. connectLocked creates a BrewConnection and a per-session coroutine
 * scope whose collectors copy the session's flows into the controller's flows. Each collector
 * first checks isCurrentSession, so a replaced session cannot write state. disconnect and
 * forceReconnect advance connectionGeneration and drop brewSession, which silences every older
 * collector.
 */
package unnamed

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.AudioTrack
import android.media.ToneGenerator
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.WebSocket
import okio.ByteString.Companion.toByteString
import mimedex.tetralink.audio.codec.TetraCodec
import mimedex.tetralink.audio.codec.VoiceCodec
import mimedex.tetralink.broadcast.HeartbeatAlarmReceiver
import mimedex.tetralink.data.model.BrewProtocol
import mimedex.tetralink.data.model.CallHistoryEntry
import mimedex.tetralink.data.model.CallInfo
import mimedex.tetralink.data.model.CallState
import mimedex.tetralink.data.model.ConnectionState
import mimedex.tetralink.data.model.PrivateCallInfo
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.data.model.SdsMessage
import mimedex.tetralink.data.model.TgPriority
import mimedex.tetralink.service.RoIPService
import java.security.SecureRandom
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.min
import kotlin.math.pow

class TetraCallController(val context: Context) {

    /**
     * pttPressed sets this just before its 100 ms key-up delay. pttReleased clears it, and a clear
     * during the delay makes pttPressed return false without transmitting.
     */
    @Volatile
    var pttPressPending = false

    /**
     * Wall-clock time of the last private-call activity. startKeepAlive hangs up once now minus
     * this reaches privateCallTimeoutMs, and touchActivity moves it forward on each floor change.
     */
    @Volatile
    var lastActivityMs = 0L

    /**
     * scanJob is the collector from startScanning that waits for a call on a scanned group.
     * stopScan, lockOnTalkgroup, selectScanTg and a scanning PTT press all cancel it.
     */
    var scanJob: Job? = null
    /**
     * Countdown coroutine from startHoldTimer; when it reaches zero it calls startScanning.
     */
    var holdTimeoutJob: Job? = null
    /**
     * Idle watchdog of the current private call; endPrivateCall cancels it.
     */
    var keepAliveJob: Job? = null

    @Volatile
    var autoAnswerPrivateCalls = false

    /**
     * Set by selectScanTg to the session id of the group call that was showing when the user
     * switched groups.
     */
    var lastSessionId: ByteArray? = null

    /**
     * True only while selectScanTg runs; the finally block clears it even if the switch throws.
     */
    @Volatile
    var switchingTg = false

    /**
     * Cancelled and cleared by stopRxAudio.
     */
    var rxJob: Job? = null
    /**
     * cancelHeartbeatAlarm cancels this job together with the alarm.
     */
    var heartbeatJob: Job? = null
    /**
     * Clears alertingFlow 300 ms after playAlert. Each new alert cancels the previous job, so
     * repeated alerts extend the flag.
     */
    var alertJob: Job? = null
    /**
     * Child scope created by connectLocked for one session's collectors. connectLocked,
     * forceReconnect and disconnect cancel it, which stops only that session's collectors.
     */
    var sessionScope: CoroutineScope? = null

    /**
     * Number of heartbeats that failed in a row. A success or onConnectionLost resets it to 0, and
     * reaching 2 forces a reconnect.
     */
    @Volatile
    var heartbeatFailures = 0

    /**
     * True from start until disconnect. forceReconnect and heartbeat-driven reconnects do nothing
     * while it is false, and onConnectionLost then stops the service instead of scheduling a
     * reconnect.
     */
    var reconnectEnabled = false
    var reconnectJob: Job? = null
    /**
     * Drives the reconnect delay in scheduleReconnect. start resets it, and forceReconnect(true)
     * resets it as well.
     */
    var reconnectAttempts = 0
    var networkCallback: NetworkCallbackImpl? = null
    var activeNetwork: Network? = null
    /**
     * The once-a-second key rotation loop from startTxJob. Every path that ends a transmission
     * cancels it.
     */
    var txFeedJob: Job? = null
    /**
     * Counter used by rotateTxKey; startTxJob resets it to 0 for each transmission.
     */
    var keySequence = 0

    /**
     * Incremented once for each received PCM frame that is queued, and reset when a transmission
     * starts.
     */
    @Volatile
    var rxFrameCount = 0

    /**
     * Counts captured frames handed to the send callback in the current transmission.
     */
    var txFrameCount = 0
    /**
     * The session currently in use. connectLocked replaces it, and forceReconnect and disconnect
     * set it to null. isCurrentSession compares it by identity, so a dropped session's late events
     * are ignored.
     */
    var brewSession: BrewConnection? = null
    /**
     * Next slot that enqueueAudio writes in ringBuffer. Read and write it only while holding
     * bufferLock.
     */
    @JvmField
    var writeIndex = 0
    /**
     * Oldest unread slot in ringBuffer. When it equals writeIndex the buffer is empty, and
     * resetPlayback empties it by zeroing both indexes.
     */
    @JvmField
    var readIndex = 0
    /**
     * Set only by start; connect compares against it to decide whether a full start is needed.
     */
    var profile: Profile? = null

    /**
     * Controller-lifetime scope. Its SupervisorJob keeps a failing child from cancelling the
     * others, and each session scope is created as a child of it.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * One thread for both received-audio collectors in connectLocked, so PCM frames and voice
     * frames are handled one at a time, in arrival order.
     */
    val serialDispatcher = Executors.newSingleThreadExecutor { runnable -> Thread(runnable) }.asCoroutineDispatcher()
    /**
     * init configures this codec with txKeySeed as its subsystem id before any capture can start.
     */
    val codec = TetraCodec(context)
    val audioSink = AudioTrackPlayer()

    /**
     * Constructing a ToneGenerator can throw. The exception is swallowed so the controller can
     * still be built, and playAlert reaches the generator only through ?. and its own try block.
     */
    val busyTone = ToneHolder().apply {
        try {
            toneGenerator = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80)
        } catch (e: Exception) {
        }
    }
    /**
     * Ring tone generator, built the same way. stopRingTone stops it when a call is accepted,
     * connects or ends.
     */
    val ringTone = ToneHolder().apply {
        try {
            toneGenerator = ToneGenerator(AudioManager.STREAM_RING, 80)
        } catch (e: Exception) {
        }
    }
    val notifier = Notifier(context)
    val soundEffects = SoundEffects(context)
    @JvmField
    val statusBroadcaster = CallNotifier(context)
    val callsignCache = CallsignCache(context)
    val webSocketHolder = WebSocketHolder()
    val messageStore = MessageStore(context)

    /**
     * Used only for duplex audio mode and loudspeaker routing in onPrivateCallConnected.
     */
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Circular buffer of received PCM samples. Because enqueueAudio drops the oldest sample
     * whenever the write index catches up with the read index, it holds at most 7999 samples.
     */
    @JvmField
    val ringBuffer = ShortArray(8000)
    /**
     * Guards ringBuffer, writeIndex and readIndex. Any reader of the buffer must take it as well.
     */
    @JvmField
    val bufferLock = ReentrantLock()
    val frameBuffer = ShortArray(240)
    /**
     * Session id that captured voice frames are sent under. The capture callback reads it for
     * every frame, so setting it to null stops sending even if one more frame is still delivered.
     */
    val txSessionId = AtomicReference<ByteArray?>(null)

    /**
     * Each private Mutable flow is paired with a read-only view for observers. The mutable ones
     * stay public and are written directly throughout this class.
     */
    val connectionStateFlow = MutableStateFlow(ConnectionState.DISCONNECTED)
    val connectionState = connectionStateFlow.asStateFlow()
    val callStateFlow = MutableStateFlow(CallState.IDLE)
    val callState = callStateFlow.asStateFlow()
    val callInfoFlow = MutableStateFlow<CallInfo?>(null)
    val callInfoState = callInfoFlow.asStateFlow()
    val callHistoryFlow = MutableStateFlow<List<CallHistoryEntry>>(emptyList())
    val callHistory = callHistoryFlow.asStateFlow()
    val pttLevelFlow = MutableStateFlow(0f)
    val pttLevelState = pttLevelFlow.asStateFlow()
    val rxLevelFlow = MutableStateFlow(0f)
    val rxLevelState = rxLevelFlow.asStateFlow()
    val transmittingFlow = MutableStateFlow(false)
    val isTransmitting = transmittingFlow.asStateFlow()
    val alertingFlow = MutableStateFlow(false)
    val isAlerting = alertingFlow.asStateFlow()
    val scanListFlow = MutableStateFlow<List<Long>>(emptyList())
    val scanList = scanListFlow.asStateFlow()
    val scanIndexFlow = MutableStateFlow(0)
    val scanIndex = scanIndexFlow.asStateFlow()
    val activeGssiFlow = MutableStateFlow<Long?>(null)
    val activeGssi = activeGssiFlow.asStateFlow()
    val receivedSdsFlow = MutableStateFlow<List<SdsMessage>>(emptyList())
    val receivedSds = receivedSdsFlow.asStateFlow()
    val sentSdsFlow = MutableStateFlow<List<SdsMessage>>(emptyList())
    val sentSds = sentSdsFlow.asStateFlow()
    val unreadSdsCountFlow = MutableStateFlow(0)
    val unreadSdsCount = unreadSdsCountFlow.asStateFlow()
    val _callEvents = MutableSharedFlow<Any>(extraBufferCapacity = 4)
    val callEvents = _callEvents.asSharedFlow()
    /**
     * Scanning phase: IDLE, SCANNING (waiting for a call on any scanned group), HOLDING (pinned to
     * one group), or HOLD_TIMEOUT (counting down before scanning resumes).
     */
    val callPhaseFlow = MutableStateFlow(CallPhase.IDLE)
    val callPhase = callPhaseFlow.asStateFlow()
    val scanEnabledFlow = MutableStateFlow(false)
    val isScanEnabled = scanEnabledFlow.asStateFlow()
    /**
     * Seconds left in the hold countdown; 0 when no countdown is running.
     */
    val holdSecondsFlow = MutableStateFlow(0)
    val holdSeconds = holdSecondsFlow.asStateFlow()
    /**
     * Starting value of the hold countdown in startHoldTimer. If it is 0, scanning restarts
     * straight away.
     */
    var holdTimeoutSeconds = 30
    val privateCallFlow = MutableStateFlow<PrivateCallInfo?>(null)
    val privateCall = privateCallFlow.asStateFlow()
    val privateCallEndEvent = MutableSharedFlow<Any>(extraBufferCapacity = 1)
    val privateCallEnded = privateCallEndEvent.asSharedFlow()
    /** Incoming private calls that ring (not auto-answered), for the UI. */
    val privateEventChannel = Channel<PrivateCallInfo>(Channel.BUFFERED)
    /** Each received SDS message for the UI (the list is receivedSdsFlow, the unread count unreadSdsCountFlow). */
    val sdsEventChannel = Channel<SdsMessage>(Channel.BUFFERED)

    /**
     * Idle limit checked by startKeepAlive; a private call with no activity for this long is hung
     * up.
     */
    @Volatile
    var privateCallTimeoutMs = 60000L

    val stateLock = Any()
    val isRxMutedFlow = MutableStateFlow(false)
    val isRxMuted = isRxMutedFlow.asStateFlow()
    /**
     * Drawn once from SecureRandom, the first time it is read; in the code shown, that first read
     * happens through txKeySeed during init.
     */
    val encryptionKey: Int by lazy { SecureRandom().nextInt() }
    /**
     * Lets only one connectLocked run at a time. A second connect waits here and then replaces the
     * first session.
     */
    val connectMutex = Mutex()
    /**
     * Advanced by every connect attempt, by forceReconnect and by disconnect. Collectors capture
     * the value current at creation, so any advance makes them stop forwarding.
     */
    val connectionGeneration = AtomicLong(0L)
    /**
     * Base that rotateTxKey XORs with the sequence number; it is equal to encryptionKey.
     */
    val txKeySeed: Int by lazy { encryptionKey }
    val encodingFlow = MutableStateFlow(false)
    /** Cleared by each reconnect attempt (ReconnectProfileJob). */
    val shutdownFlow = MutableStateFlow(false)

    init {
        val rxEnabled = MutableStateFlow(true)
        val lastRxTimeMs = MutableStateFlow(0L)
        val rxSequence = MutableStateFlow(0)
        MutableSharedFlow<Any>(extraBufferCapacity = 1)
        MutableSharedFlow<Any>(extraBufferCapacity = 1)
        MutableSharedFlow<Any>(extraBufferCapacity = 1)
        // The codec is initialized before its subsystem id is set. Reading txKeySeed here
        // evaluates the lazy key, so it is fixed for the controller's whole life.
        codec.initialize()
        codec.setSubsysId(txKeySeed)
        VoiceCodec.initialize()
        rxEnabled.value = true
        lastRxTimeMs.value = 0L
        rxSequence.value = 0
        encodingFlow.value = false
        // Playback runs from construction, so received audio can be played before any session
        // exists.
        scope.launch { startPlayback(this@TetraCallController) }
        // The player's level is the RX level the screens meter.
        scope.launch { collectLevels(this@TetraCallController) }
        // The saved inbox and sent lists are loaded once, when the controller is made.
        scope.launch { loadSdsLists() }
    }

    /**
     * Acts only on an incoming private call, and only while a session exists. It stops the ring
     * and asks the network to connect, passing this profile's ISSI, the caller's ISSI and duplex
     * as 1 or 0. If the network ISSI is not numeric, no request is sent, but the ring has already
     * stopped. This method does not change the call state itself.
     */
    fun acceptIncomingCall() {
        val call = privateCallFlow.value ?: return
        if (call.isOutgoing) return
        val session = brewSession ?: return
        stopRingTone()
        val sessionId = call.sessionId
        val sourceIssi = call.sourceIssi
        val duplex = if (call.isDuplex) 1 else 0
        val issi = session.profile.getNetworkIssi().toLongOrNull()
        if (issi != null) {
            session.send(BrewProtocol.createCircularCallMessage(BrewProtocol.CALL_STATE_CONNECT_REQUEST, sessionId, issi, sourceIssi, duplex))
        }
    }

    /**
     * Checked once a second, so a call idle for privateCallTimeoutMs (60 s by default) hangs up up to
     * about a second late.
     */
    fun startKeepAlive() {
        // Replacing the previous watchdog keeps only one per call, and resetting the activity time
        // gives the new call a full timeout.
        keepAliveJob?.cancel()
        lastActivityMs = System.currentTimeMillis()
        keepAliveJob = scope.launch {
            while (true) {
                delay(1000L)
                if (System.currentTimeMillis() - lastActivityMs >= privateCallTimeoutMs) {
                    hangUpPrivateCall()
                    break
                }
            }
        }
    }

    /**
     * Starts sending voice on an already established private call. Simplex stops local playback
     * first, while duplex keeps the player running so audio flows both ways. Returns false, with
     * the transmit state undone, if capture cannot start.
     */
    fun startPrivateTransmit(sessionId: ByteArray, duplex: Boolean): Boolean {
        if (!duplex) {
            audioSink.stopPlayback()
        }
        transmittingFlow.value = true
        // A capture still running from earlier is stopped before the codec is reset, so the reset
        // does not happen mid-capture.
        if (codec.capturing) {
            codec.stopCapture()
        }
        codec.reset()
        // The session id is set before capture starts, so the very first frame already has an id
        // to send under.
        txSessionId.set(sessionId)
        txFrameCount = 0
        rxFrameCount = 0
        // Resets the key sequence and applies the first key before any frame is encoded.
        startTxJob()
        if (!codec.startCapture({ frame: ByteArray ->
                txFrameCount++
                txSessionId.get()?.let { brewSession?.sendVoice(it, frame) }
            }, duplex)) {
            // Capture refused: the key loop, the transmit flag, the session id and the level meter
            // are all rolled back, and simplex restarts the playback it stopped.
            txFeedJob?.cancel()
            txFeedJob = null
            transmittingFlow.value = false
            txSessionId.set(null)
            pttLevelFlow.value = 0f
            if (!duplex) {
                scope.launch { startPlayback(this@TetraCallController) }
            }
            return false
        }
        return true
    }

    /**
     * Private calls come first: with a call in progress, PTT can only ask for the simplex floor,
     * and group talk is never started. The group path needs a session, a profile and an active
     * group. If already transmitting it returns true without doing anything else.
     */
    suspend fun pttPressed(): Boolean {
        val call = privateCallFlow.value
        if (call != null) {
            var granted = false
            if (hasPrivateFloor(call)) {
                granted = tryGrantPrivateFloor()
            }
            return granted
        }
        val session = brewSession ?: return false
        val profile = profile ?: return false
        val gssi = activeGssiFlow.value ?: return false
        if (transmittingFlow.value) return true

        // A press while scanning pins the current group. The scan and its countdown stop, and
        // pttReleased starts the hold timer again.
        if (scanEnabledFlow.value && callPhaseFlow.value != CallPhase.IDLE) {
            scanJob?.cancel()
            holdTimeoutJob?.cancel()
            holdSecondsFlow.value = 0
            callPhaseFlow.value = CallPhase.HOLDING
        }

        // If a call from someone else is being received on the same group, the press gets a busy
        // tone and is refused. For example, receiving on group 200 while group 200 is active
        // blocks PTT, but a call on group 300 does not.
        val activeCall = callInfoFlow.value
        if (activeCall != null && !activeCall.isTx && activeCall.destinationGssi == gssi) {
            playAlert()
            return false
        }

        // The key-up tone plays, then the press must last 100 ms. A pttReleased inside that window
        // clears pttPressPending, and the transmission is abandoned.
        soundEffects.soundPool.play(soundEffects.soundId, 1f, 1f, 1, 0, 1f)
        pttPressPending = true
        delay(100L)
        // PTT released during the key-up delay
        if (!pttPressPending) return false
        pttPressPending = false

        // Local playback stops and any earlier capture is cleared before the new group
        // transmission starts.
        transmittingFlow.value = true
        val state = CallState.GROUP_TX
        callStateFlow.value = state
        audioSink.stopPlayback()
        if (codec.capturing) codec.stopCapture()
        codec.reset()

        // When the network ISSI is not numeric, no group TX request is sent and an empty session
        // id is used, yet capture still starts under that id.
        val issi = session.profile.getNetworkIssi().toLongOrNull()
        val pendingSession: ByteArray
        if (issi != null) {
            pendingSession = BrewProtocol.generateSessionId()
            session.send(BrewProtocol.createGroupTxMessage(pendingSession, issi, gssi))
        } else {
            pendingSession = ByteArray(0)
        }
        txSessionId.set(pendingSession)

        txFrameCount = 0
        rxFrameCount = 0
        startTxJob()
        // Capture failed: the group is released with an idle message under the same session id,
        // and the flags go back to IDLE.
        if (!codec.startCapture({ frame: ByteArray ->
                txFrameCount++
                txSessionId.get()?.let { brewSession?.sendVoice(it, frame) }
            }, false)) {
            txFeedJob?.cancel()
            txFeedJob = null
            session.send(BrewProtocol.createGroupIdleMessage(pendingSession))
            txSessionId.set(null)
            transmittingFlow.value = false
            callStateFlow.value = CallState.IDLE
            return false
        }

        // Publishes the outgoing call with isTx set, which is what lets pttReleased later log it
        // as a transmitted call.
        val sourceIssi = profile.getNetworkIssi().toLongOrNull() ?: 0L
        callInfoFlow.value = CallInfo(pendingSession, sourceIssi, gssi, profile.callsign, state, isTx = true)
        val callsign = profile.callsign
        statusBroadcaster.updateNotification(true, false)
        // These status broadcasts mirror the transmit state; pttReleased sends the matching idle
        // values.
        statusBroadcaster.sendCallStatus(2)
        statusBroadcaster.sendCallType(1)
        statusBroadcaster.sendGroupName("TG $gssi")
        statusBroadcaster.sendContactName(callsign)
        return true
    }

    /**
     * Restarts scanning from a clean state, and needs at least two groups to scan. Each listed
     * group is affiliated unless the profile marks it IGNORE; with no profile, every group is. For
     * example, with [100, 200, 300] where 200 is IGNORE, only 100 and 300 are affiliated. The list
     * is captured once, so later changes to scanListFlow take effect only on the next start.
     */
    fun startScanning() {
        stopScan()
        val list = scanListFlow.value
        if (list.size <= 1) return
        val session = brewSession ?: return
        val profile = profile
        for (gssi in list) {
            val priority = profile?.getTgPriority(gssi)
            if (priority != TgPriority.IGNORE) {
                session.affiliate(gssi)
            }
        }
        callPhaseFlow.value = CallPhase.SCANNING
        scanJob = scope.launch {
            // A StateFlow replays its current value, so a call already in progress locks on at
            // once. lockOnTalkgroup cancels this very collector; the cancel takes effect at its
            // next suspension, so lockOnTalkgroup itself finishes.
            callInfoFlow.collect { info ->
                if (info != null && !info.isTx && info.destinationGssi in list) {
                    lockOnTalkgroup(info.destinationGssi)
                }
            }
        }
    }

    /**
     * Sends the STOP action to the service before stopping it, then removes notification 1. Each
     * step swallows its own failure.
     */
    fun stopService() {
        try {
            val intent = Intent(context, RoIPService::class.java)
            intent.action = "mimedex.tetralink.STOP"
            context.startService(intent)
            context.stopService(Intent(context, RoIPService::class.java))
        } catch (e: Exception) {
        }
        try {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(1)
        } catch (e: Exception) {
        }
    }

    /**
     * Builds the same intent, action, request code and flags as scheduleHeartbeatAlarm, so the
     * PendingIntent matches and the pending alarm is cancelled. Below Android M no alarm is ever
     * set, so only the job is cancelled. The receiver callback that connectLocked set is cleared
     * too.
     */
    fun cancelHeartbeatAlarm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(context, HeartbeatAlarmReceiver::class.java)
            intent.action = "mimedex.tetralink.HEARTBEAT_ALARM"
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(pendingIntent)
            HeartbeatAlarmReceiver.alarmCallback.set(null)
        }
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    /**
     * Applies only to a simplex call that holds the floor. It stops sending, tells the network the
     * floor is idle, and goes back to CONNECT_CONFIRM. The release tone plays at rate 0.85, a
     * lower pitch than the 1.0 used on press.
     */
    fun releasePrivateFloor() {
        val call = privateCallFlow.value ?: return
        if (call.isDuplex) return
        if (!call.hasFloor) return
        stopPrivateTransmit()
        brewSession?.send(BrewProtocol.createCircularGrantMessage(BrewProtocol.CALL_STATE_SIMPLEX_IDLE, call.sessionId))
        privateCallFlow.value = call.copy(hasFloor = false)
        callStateFlow.value = CallState.CONNECT_CONFIRM
        soundEffects.soundPool.play(soundEffects.soundId, 1f, 1f, 1, 0, 0.85f)
        touchActivity()
    }

    /**
     * Stops local sending only; it sends no message, so callers send SIMPLEX_IDLE or release the
     * call themselves. Simplex restarts the player that startPrivateTransmit stopped, while duplex
     * leaves the player alone.
     */
    fun stopPrivateTransmit() {
        txFeedJob?.cancel()
        txFeedJob = null
        codec.stopCapture()
        transmittingFlow.value = false
        pttLevelFlow.value = 0f
        txSessionId.set(null)
        val call = privateCallFlow.value
        if (call != null && !call.isDuplex) {
            scope.launch { audioSink.reset() }
        }
    }

    /**
     * Safe to call when nothing is keyed, which is why disconnect and onConnectionLost call it
     * unconditionally: without a private call or a transmission, it only clears a pending press. A
     * private call goes to the floor release; a group transmission is stopped, logged and set to
     * idle.
     */
    fun pttReleased() {
        if (pttPressPending) {
            pttPressPending = false
            // Released during the key-up delay: the press pinned the group, so the hold timer
            // restarts here, as nothing was transmitted.
            if (scanEnabledFlow.value && callPhaseFlow.value == CallPhase.HOLDING) startHoldTimer()
        }

        if (privateCallFlow.value != null) {
            releasePrivateFloor()
            return
        }

        if (!transmittingFlow.value) return

        txFeedJob?.cancel()
        txFeedJob = null

        // Capture stops before the idle message is sent, so no frame can follow the release.
        codec.stopCapture()
        soundEffects.soundPool.play(soundEffects.soundId, 1f, 1f, 1, 0, 0.85f)
        val sessionId = txSessionId.get()
        if (sessionId != null) {
            // The idle message uses the session id of the transmission, which is an empty array
            // when the ISSI was not numeric. With no session (as after forceReconnect), nothing is
            // sent.
            brewSession?.send(BrewProtocol.createGroupIdleMessage(sessionId))
        }
        val callInfo = callInfoFlow.value
        if (callInfo != null) {
            // The call is logged before callInfoFlow is cleared, with a limit of 50 entries.
            addGroupCallToHistory(callInfo)
        }
        transmittingFlow.value = false
        callStateFlow.value = CallState.IDLE
        callInfoFlow.value = null
        txSessionId.set(null)
        pttLevelFlow.value = 0f
        statusBroadcaster.updateNotification(false, false)
        statusBroadcaster.sendCallStatus(9)
        statusBroadcaster.sendCallType(0)
        // Releasing a pinned group while scanning starts the countdown back to scanning.
        if (scanEnabledFlow.value && callPhaseFlow.value == CallPhase.HOLDING) {
            startHoldTimer()
        }
    }

    fun stopRingTone() {
        try {
            ringTone.toneGenerator?.stopTone()
        } catch (e: Exception) {
        }
    }

    /**
     * Stops received audio locally and zeroes the RX level meter; it does not touch the ring
     * buffer.
     */
    fun stopRxAudio() {
        rxJob?.cancel()
        rxJob = null
        audioSink.stopPlayback()
        rxLevelFlow.value = 0f
    }

    /**
     * Ends scanning and returns to the single selected group. While registered, every other
     * scanned group is de-affiliated and the selected one is affiliated again. For example, with
     * list [100, 200, 300] and 200 selected, it leaves 100 and 300 and affiliates 200. When not
     * registered, only the phase is reset.
     */
    fun stopScan() {
        scanJob?.cancel()
        scanJob = null
        holdTimeoutJob?.cancel()
        holdTimeoutJob = null
        holdSecondsFlow.value = 0
        if (callPhaseFlow.value != CallPhase.IDLE) {
            callPhaseFlow.value = CallPhase.IDLE
            val gssi = activeGssiFlow.value
            val list = scanListFlow.value
            // Leave every scanned group except the selected one
            if (connectionStateFlow.value == ConnectionState.REGISTERED && gssi != null) {
                for (other in list) {
                    if (other != gssi) {
                        brewSession?.deaffiliate(other)
                    }
                }
                brewSession?.affiliate(gssi)
            }
        }
    }

    /**
     * Ignores indexes out of range, requests made while transmitting, and re-selecting the group
     * that is already active.
     */
    fun selectScanTg(newIndex: Int) {
        val list = scanListFlow.value
        if (list.isEmpty() || newIndex < 0 || newIndex >= list.size) return
        if (transmittingFlow.value) return
        if (scanIndexFlow.value == newIndex) {
            val activeGssi = activeGssiFlow.value
            if (activeGssi != null && activeGssi == list[newIndex]) return
        }

        // Scanning pauses here; the hold timer started below restarts it later.
        if (scanEnabledFlow.value && callPhaseFlow.value != CallPhase.IDLE) {
            scanJob?.cancel()
            holdTimeoutJob?.cancel()
            holdSecondsFlow.value = 0
        }

        switchingTg = true
        val previousGssi = activeGssiFlow.value
        try {
            val currentCallInfo = callInfoFlow.value
            if (currentCallInfo != null) {
                // The call shown from the old group is remembered and cleared, so it does not stay
                // on screen for the new group.
                lastSessionId = currentCallInfo.sessionId
                callStateFlow.value = CallState.IDLE
                callInfoFlow.value = null
            }
            // Drops buffered audio from the previous group before the new group can deliver any.
            resetPlayback()
            scanIndexFlow.value = newIndex
            activeGssiFlow.value = list[newIndex]
            statusBroadcaster.sendGroupName("TG ${list[newIndex]}")
            // In scan mode every group is already affiliated, so the group is pinned and the
            // countdown starts. startHoldTimer immediately moves the phase to HOLD_TIMEOUT.
            // Without scanning, affiliation moves from the previous group to the new one.
            if (scanEnabledFlow.value) {
                callPhaseFlow.value = CallPhase.HOLDING
                startHoldTimer()
            } else {
                switchTalkgroup(previousGssi)
            }
        } finally {
            switchingTg = false
        }
    }

    /**
     * Busy tone and alerting flag, each for 300 ms.
     */
    fun playAlert() {
        alertJob?.cancel()
        alertingFlow.value = true
        try {
            busyTone.toneGenerator?.startTone(ToneGenerator.TONE_SUP_BUSY, 300)
        } catch (e: Exception) {
        }
        alertJob = scope.launch {
            delay(300L)
            alertingFlow.value = false
        }
    }

    /**
     * Unregisters the callback that start registered, if there is one, and forgets the active
     * network. A failed unregister is ignored.
     */
    fun unregisterNetworkCallback() {
        val callback = networkCallback
        if (callback != null) {
            try {
                (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                    .unregisterNetworkCallback(callback)
            } catch (e: Exception) {
            }
        }
        networkCallback = null
        activeNetwork = null
    }

    /** Starts RoIPService in the foreground with its status notification; failures are swallowed. */
    fun startService(text: String) {
        try {
            val intent = Intent(context, RoIPService::class.java)
            intent.action = "mimedex.tetralink.START"
            intent.putExtra("text", text)
            context.startForegroundService(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Uses a plain startService with the UPDATE action, because the service is expected to be
     * running in the foreground already.
     */
    fun updateServiceStatus(text: String) {
        try {
            val intent = Intent(context, RoIPService::class.java)
            intent.action = "mimedex.tetralink.UPDATE"
            intent.putExtra("text", text)
            context.startService(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Copies the first size samples of data into the ring buffer, and size must not exceed
     * data.size. When the write index catches up with the read index, the oldest sample is
     * dropped. For example, with readIndex 0 and writeIndex 7998, writing two samples leaves
     * writeIndex at 0 and moves readIndex to 1, so 7999 samples remain.
     */
    fun enqueueAudio(data: ShortArray, size: Int) {
        bufferLock.lock()
        try {
            for (i in 0 until size) {
                ringBuffer[writeIndex] = data[i]
                writeIndex = (writeIndex + 1) % ringBuffer.size
                // Buffer full: drop the oldest sample
                if (writeIndex == readIndex) {
                    readIndex = (readIndex + 1) % ringBuffer.size
                }
            }
        } finally {
            bufferLock.unlock()
        }
    }

    /**
     * Group calls are kept up to 50 entries in history.
     */
    fun addGroupCallToHistory(info: CallInfo) {
        appendHistory(
            CallHistoryEntry(
                sourceIssi = info.sourceIssi,
                sourceCallsign = info.callsign,
                destinationGssi = info.destinationGssi,
                durationSeconds = info.durationSeconds,
                wasTx = info.isTx
            ), 50
        )
    }

    /**
     * Affiliation changes only while REGISTERED. The previous group is left first, unless it is
     * null or the same as the current one. Anything skipped here is caught up by onSessionState,
     * which calls this with null once registration completes.
     */
    fun switchTalkgroup(previousGssi: Long?) {
        val current = activeGssiFlow.value ?: return
        if (connectionStateFlow.value == ConnectionState.REGISTERED) {
            if (previousGssi != null && previousGssi != current) {
                brewSession?.deaffiliate(previousGssi)
            }
            brewSession?.affiliate(current)
        }
    }

    /**
     * Decides whether PTT may take the simplex floor. Duplex never uses the floor. In IDLE or
     * CONNECT_CONFIRM the floor is free, and in any other state only the holder keeps it. For
     * example, SIMPLEX_GRANTED with hasFloor false returns false.
     */
    fun hasPrivateFloor(call: PrivateCallInfo): Boolean {
        if (call.isDuplex) return false
        return when (callStateFlow.value) {
            CallState.IDLE, CallState.CONNECT_CONFIRM -> true
            else -> call.hasFloor
        }
    }

    /**
     * Discards queued and in-flight received audio. Zeroing both indexes empties the ring buffer
     * without clearing it, and VoiceCodec is reset. The track is flushed while holding the
     * player's lock.
     */
    fun resetPlayback() {
        bufferLock.lock()
        try {
            writeIndex = 0
            readIndex = 0
        } finally {
            bufferLock.unlock()
        }
        VoiceCodec.reset()
        val player = audioSink
        val lock = player.lock
        lock.lock()
        try {
            val track = player.audioTrack
            if (track != null) {
                // AudioTrack.flush has no effect while the track is playing, so a playing track is
                // paused first and resumed afterwards, unless the player is muted.
                try {
                    val wasPlaying = player.playing &&
                        track.state == AudioTrack.STATE_INITIALIZED &&
                        track.playState == AudioTrack.PLAYSTATE_PLAYING
                    if (wasPlaying) {
                        track.pause()
                    }
                    track.flush()
                    if (wasPlaying && !player.muted) {
                        track.play()
                    }
                } catch (e: Exception) {
                }
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * Must run before a profile's first connect. It sets the scan list, selects its first group
     * (or none), enables reconnects and watches for internet-capable networks. The foreground
     * service is started before the network attempt. Because reconnectEnabled is now true and the
     * profile matches, connect goes straight to connectLocked and does not call start again.
     */
    suspend fun start(profile: Profile): Result<Unit> {
        this.profile = profile
        val gssiList = profile.getGssiList()
        scanListFlow.value = gssiList
        scanIndexFlow.value = 0
        activeGssiFlow.value = gssiList.firstOrNull()
        reconnectEnabled = true
        reconnectAttempts = 0
        reconnectJob?.cancel()
        unregisterNetworkCallback()
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        activeNetwork = connectivityManager.activeNetwork
        val callback = NetworkCallbackImpl(this)
        // Any earlier callback was unregistered above, so only one callback is ever registered at
        // a time.
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), callback
        )
        networkCallback = callback
        startService("Connecting...")
        return connect(profile)
    }

    fun disconnect() {
        // Reconnects are disabled and the generation is advanced before teardown, so nothing that
        // fails during teardown can schedule a reconnect, and the session's collectors stop
        // forwarding.
        reconnectEnabled = false
        reconnectJob?.cancel()
        reconnectJob = null
        connectionGeneration.incrementAndGet()
        unregisterNetworkCallback()
        cancelHeartbeatAlarm()
        // The private call is hung up and PTT released while brewSession still exists, so their
        // release and idle messages can still be sent; with no session the call ends locally.
        hangUpPrivateCall()
        endPrivateCall(false)
        pttReleased()
        stopRxAudio()
        // The session scope is cancelled before the leave and deregister messages are sent through
        // the session.
        sessionScope?.cancel()
        sessionScope = null
        val gssi = activeGssiFlow.value
        if (gssi != null) {
            brewSession?.deaffiliate(gssi)
        }
        val session = brewSession
        if (session != null) {
            val issi = session.profile.getNetworkIssi().toLongOrNull()
            if (issi != null) {
                session.send(BrewProtocol.createDeregisterMessage(issi))
            }
            // The close runs on the session's own scope, so the websocket closes with normal code
            // 1000 after the queued sends.
            session.scope.launch {
                session.webSocket?.close(1000, null)
            }
            session.pendingMessages.clear()
            session.affiliations.clear()
            // The closed signal is completed with null so anything waiting on it is released.
            session.closedSignal.complete(null)
        }
        brewSession = null
        connectionStateFlow.value = ConnectionState.DISCONNECTED
        callStateFlow.value = CallState.IDLE
        callInfoFlow.value = null
        stopService()
    }

    /**
     * Ends the private call locally; it sends no message. If a call exists, its transmission and
     * playback stop. Duplex routing is undone, and a history entry is added as missed, duplex or
     * simplex, with missed taking precedence. The call and state are cleared even when there was
     * no call.
     */
    fun endPrivateCall(missed: Boolean) {
        keepAliveJob?.cancel()
        stopRingTone()
        val call = privateCallFlow.value
        if (call != null) {
            if (transmittingFlow.value) {
                stopPrivateTransmit()
            }
            audioSink.stopPlayback()
            // Duplex undoes startDuplexAudio's player mode and the loudspeaker routing.
            if (call.isDuplex) {
                scope.launch { resetAudioRouting(this@TetraCallController) }
            }
            val historyType = when {
                missed -> CallHistoryEntry.CallType.PRIVATE_MISSED
                call.isDuplex -> CallHistoryEntry.CallType.PRIVATE_DUPLEX
                else -> CallHistoryEntry.CallType.PRIVATE_SIMPLEX
            }
            // Duration is in whole seconds, truncated: a call of 61500 ms is logged as 61.
            val durationSeconds = ((System.currentTimeMillis() - call.startTimeMs) / 1000).toInt()
            // The limit of 20 applies to the whole history list. For example, ending a private
            // call when 30 entries exist (group calls included) leaves 20.
            appendHistory(
                CallHistoryEntry(
                    sourceIssi = call.remoteIssi,
                    sourceCallsign = "",
                    destinationGssi = 0L,
                    durationSeconds = durationSeconds,
                    wasTx = call.isOutgoing,
                    callType = historyType
                ), 20
            )
        }
        privateCallFlow.value = null
        callStateFlow.value = CallState.IDLE
    }

    /**
     * Called once the other side has connected. The call and the shared call state both move to
     * CONNECT_CONFIRM, and the idle timer restarts.
     */
    fun onPrivateCallConnected() {
        val call = privateCallFlow.value ?: return
        stopRingTone()
        val state = CallState.CONNECT_CONFIRM
        privateCallFlow.value = call.copy(state = state)
        callStateFlow.value = state
        touchActivity()
        // Duplex switches to communication mode on the loudspeaker, turns the player on and starts
        // transmitting at once (startDuplexAudio). Simplex plays the other side and waits for PTT.
        if (call.isDuplex) {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On Android S and later, the built-in speaker is chosen from the communication
                // devices. If there is none, routing is left unchanged.
                val device = audioManager.availableCommunicationDevices
                    .firstOrNull { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
                if (device != null) {
                    audioManager.setCommunicationDevice(device)
                }
            } else {
                @Suppress("DEPRECATION")
                audioManager.isSpeakerphoneOn = true
            }
            scope.launch {
                startDuplexAudio(this@TetraCallController, call)
                // The player stops with each private call: reset starts it again, in the mode
                // startDuplexAudio set, and unmuted.
                audioSink.reset()
            }
        } else {
            scope.launch { audioSink.reset() }
        }
    }

    /**
     * Drops the current session right away, without sending leave or deregister messages, and then
     * goes through onConnectionLost, which schedules the next attempt. The heartbeat path passes
     * false, so the delay keeps growing across repeated failures.
     */
    fun forceReconnect(resetAttempts: Boolean) {
        if (!reconnectEnabled) return
        if (resetAttempts) reconnectAttempts = 0
        reconnectJob?.cancel()
        // The generation advances before the session is dropped, so its collectors stop forwarding
        // before teardown begins.
        connectionGeneration.incrementAndGet()
        sessionScope?.cancel()
        sessionScope = null
        val session = brewSession
        if (session != null) {
            session.webSocket?.cancel()
            session.webSocket = null
            // Completing the closed signal with null releases anything waiting on this session.
            session.closedSignal.complete(null)
        }
        brewSession = null
        onConnectionLost()
    }

    /**
     * Shared teardown after a lost link: scan, heartbeat, received audio and PTT are stopped. The
     * old socket holder is closed with code 1000 and cleared. Listeners are told of the
     * disconnect, the failure count is reset, and then it either schedules a reconnect or stops
     * the service.
     */
    fun onConnectionLost() {
        stopScan()
        cancelHeartbeatAlarm()
        stopRxAudio()
        pttReleased()
        val holder = webSocketHolder
        holder.reconnectJob?.cancel()
        holder.socket?.close(1000, "Closing")
        holder.socket = null
        holder.connected = false
        val broadcaster = statusBroadcaster
        broadcaster.reset()
        val intent = Intent("com.dream.poc.disconneted")
        // FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in apps that are in the stopped state get
        // this broadcast too.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        broadcaster.context.sendBroadcast(intent)
        broadcaster.sendCallStatus(1)
        broadcaster.sendCallType(0)
        heartbeatFailures = 0
        if (reconnectEnabled) {
            scheduleReconnect()
        } else {
            stopService()
        }
    }

    /** A state of the current session becomes the controller's and the service's status. */
    fun onSessionState(state: ConnectionState) {
        connectionStateFlow.value = state
        updateServiceStatus(
            when (state) {
                ConnectionState.REGISTERED -> "Connected to TETRA network"
                ConnectionState.ERROR -> "Connection error"
                ConnectionState.DISCONNECTED -> "Disconnected"
                else -> "Connecting..."
            }
        )
        // On registration the active group is affiliated. Null is passed as the previous group, so
        // nothing is left.
        if (state == ConnectionState.REGISTERED) {
            switchTalkgroup(null)
        }
    }

    /**
     * Both checks must pass: the session is still brewSession, and no attempt, reconnect or
     * disconnect has advanced the generation. For example, candidate A created at generation 5 is
     * rejected once a later connect makes generation 6 with session B.
     */
    fun isCurrentSession(session: BrewConnection, generation: Long): Boolean {
        return brewSession === session && connectionGeneration.get() == generation
    }

    /**
     * A profile other than the current one, or a connect after disconnect, goes through start so
     * the profile, scan list and active group are set; a reconnect keeps them.
     */
    suspend fun connect(profile: Profile): Result<Unit> {
        // Every call that does not go through start waits on the mutex, so attempts never overlap;
        // the later attempt replaces the earlier one.
        if (!reconnectEnabled || profile != this.profile) return start(profile)
        return connectMutex.withLock {
            connectLocked(profile)
        }
    }

    suspend fun connectLocked(profile: Profile): Result<Unit> {
        // Advancing the generation first makes the previous session's collectors ignore anything
        // they still receive.
        val newGeneration = connectionGeneration.incrementAndGet()
        connectionStateFlow.value = ConnectionState.CONNECTING
        sessionScope?.cancel()
        // Send cleanup messages on the old socket before tearing it down
        val old = brewSession
        if (old != null) {
            val gssi = activeGssiFlow.value
            val issi = old.profile.getNetworkIssi().toLongOrNull()
            if (issi != null) {
                try {
                    if (gssi != null) {
                        val message = BrewProtocol.createDeaffiliateMessage(issi, listOf(gssi))
                        // Leave and deregister go straight onto the old socket as bytes, rather
                        // than through the session's send, because the socket is cancelled right
                        // after.
                        old.webSocket?.send(message.toByteString())
                    }
                    val message = BrewProtocol.createDeregisterMessage(issi)
                    old.webSocket?.send(message.toByteString())
                } catch (e: Exception) {
                }
            }
            old.webSocket?.cancel()
            old.webSocket = null
            old.closedSignal.complete(null)
        }
        val parentContext = scope.coroutineContext
        // The session scope is a SupervisorJob child of the controller scope's Job. Cancelling it
        // stops only this session's collectors, and cancelling the controller scope cancels it as
        // well.
        val newScope = CoroutineScope(parentContext + SupervisorJob(parentContext[Job]))
        sessionScope = newScope
        // The session itself runs on the controller scope, not on the session scope.
        val candidate = BrewConnection(profile, scope)
        brewSession = candidate
        // UNDISPATCHED subscribes before candidate.connect runs below, so the first states the
        // session reports are not missed.
        newScope.launch(start = CoroutineStart.UNDISPATCHED) {
            candidate.connectionState.collect { state ->
                if (isCurrentSession(candidate, newGeneration)) {
                    onSessionState(state)
                }
            }
        }
        // A session that the server ends (DISCONNECTED) schedules its own reconnect.
        newScope.launch { collectConnectionErrors(this@TetraCallController, candidate, System.currentTimeMillis()) }
        newScope.launch {
            candidate.groupCalls.collect { info ->
                if (isCurrentSession(candidate, newGeneration)) {
                    callInfoFlow.value = info
                }
            }
        }
        // Received PCM is queued on the serial thread, one frame at a time and in order.
        newScope.launch(serialDispatcher) {
            candidate.audioFrames.collect { pcm ->
                if (isCurrentSession(candidate, newGeneration)) {
                    rxFrameCount++
                    enqueueAudio(pcm, pcm.size)
                }
            }
        }
        // Call control, voice and SDS from the socket (RoipSocketListener) go through
        // CallEventCollector, which checks the same session and generation.
        newScope.launch { collectCallControl(candidate, this@TetraCallController, newGeneration) }
        newScope.launch(serialDispatcher) {
            candidate.frameChannel.receiveAsFlow()
                .collect(CallEventCollector.collectVoiceFrames(this@TetraCallController, candidate, newGeneration))
        }
        newScope.launch { collectReceivedSds(candidate, this@TetraCallController, newGeneration) }
        newScope.launch { collectSdsReports(candidate, this@TetraCallController, newGeneration) }
        newScope.launch {
            candidate.privateCalls.collect { call ->
                if (isCurrentSession(candidate, newGeneration)) {
                    privateCallFlow.value = call
                }
            }
        }
        newScope.launch {
            candidate.heartbeats.collect { success ->
                if (isCurrentSession(candidate, newGeneration)) {
                    onHeartbeatResult(this@TetraCallController, success)
                }
            }
        }
        // Every attempt arms the heartbeat alarm, so a failed attempt too is retried after two
        // failed re-registers.
        HeartbeatAlarmReceiver.alarmCallback.set(SignatureHashLambda(this, 1))
        scheduleHeartbeatAlarm()
        // Suspends until this connect attempt finishes. If another attempt or a disconnect took
        // over in the meantime, the candidate's socket is dropped and a CancellationException
        // failure is returned in place of its result.
        val result = candidate.connect()
        if (!isCurrentSession(candidate, newGeneration)) {
            candidate.webSocket?.cancel()
            candidate.webSocket = null
            candidate.closedSignal.complete(null)
            return Result.failure(CancellationException("Connect attempt superseded"))
        }
        return result
    }

    /**
     * Puts the new entry first, then at most limit minus one older entries, newest first. For
     * example, with limit 50 and 50 stored entries, the oldest one drops out. A limit of 0 or less
     * still keeps the new entry. MutableStateFlow.update reruns the block if the list changed
     * concurrently.
     */
    fun appendHistory(entry: CallHistoryEntry, limit: Int) {
        callHistoryFlow.update { list ->
            buildList(min(list.size + 1, limit)) {
                add(entry)
                val older = list.sortedWith(compareByDescending<CallHistoryEntry> { it.timestamp })
                for (item in older.take((limit - 1).coerceAtLeast(0))) {
                    add(item)
                }
            }
        }
    }

    /**
     * Ends the private call for both sides. A duplex call that is transmitting stops sending; a
     * simplex call that holds the floor stops sending and frees the floor. Then the release is
     * sent with cause 0, and the call ends as not missed. Without a session it returns early,
     * which is why disconnect calls endPrivateCall afterwards.
     */
    fun hangUpPrivateCall() {
        val call = privateCallFlow.value ?: return
        val session = brewSession ?: return

        if (call.isDuplex && transmittingFlow.value) {
            stopPrivateTransmit()
        } else if (!call.isDuplex && call.hasFloor) {
            stopPrivateTransmit()
            session.send(BrewProtocol.createCircularGrantMessage(BrewProtocol.CALL_STATE_SIMPLEX_IDLE, call.sessionId))
        }

        session.send(BrewProtocol.createCauseMessage(BrewProtocol.CALL_STATE_CALL_RELEASE, call.sessionId, 0))
        endPrivateCall(false)
    }

    /** The caller's name from the lookup goes to the call shown and to the status broadcast. */
    fun updateContactName(name: String?) {
        if (name == null) return
        // Only a call that is showing gets the name; the broadcast is sent either way.
        callInfoFlow.update { it?.copy(callsign = name) }
        statusBroadcaster.sendContactName(name)
    }

    fun touchActivity() {
        lastActivityMs = System.currentTimeMillis()
    }

    /**
     * Pins scanning to the group of an incoming call. It affiliates nothing, because scanning
     * already did. No hold timer starts here; groups outside the scan list are ignored.
     */
    fun lockOnTalkgroup(gssi: Long) {
        val index = scanListFlow.value.indexOf(gssi)
        if (index < 0) return
        scanJob?.cancel()
        holdTimeoutJob?.cancel()
        holdSecondsFlow.value = 0
        scanIndexFlow.value = index
        activeGssiFlow.value = gssi
        callPhaseFlow.value = CallPhase.HOLDING
    }

    /**
     * Arms a one-shot wake-up 55 s from now on the elapsed clock. Reusing the same PendingIntent
     * replaces any pending alarm instead of adding a second one. On Android S and later an exact
     * alarm needs permission, otherwise an inexact one is used. From M to R it is always exact,
     * and below M no alarm is set.
     */
    fun scheduleHeartbeatAlarm() {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, HeartbeatAlarmReceiver::class.java)
        intent.action = "mimedex.tetralink.HEARTBEAT_ALARM"
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val triggerTime = SystemClock.elapsedRealtime() + 55000L
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent)
            } else {
                alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent)
            }
        } else if (sdk >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent)
        }
    }

    fun scheduleReconnect() {
        // Replaces any pending attempt. Without a profile nothing is scheduled, and the attempt
        // counter is not advanced.
        reconnectJob?.cancel()
        val profile = profile ?: return
        // The delay grows by 5 s per attempt and is capped at 60 s. For example, attempt 3 waits
        // 15000 ms, and attempt 12 or later waits 60000 ms. The Result that connect returns is not
        // inspected here.
        reconnectAttempts++
        val delayMs = min(reconnectAttempts * 5000L, 60000L)
        updateServiceStatus("Reconnecting ($reconnectAttempts)...")
        reconnectJob = scope.launch {
            delay(delayMs)
            connect(profile)
        }
    }

    /**
     * Each call uses the current sequence and then advances it. The key is txKeySeed XOR sequence;
     * with a seed of 12, sequences 0, 1, 2, 3 and 4 give 12, 13, 14, 15 and 8. The same key goes
     * to the codec's calibration and to the session.
     */
    fun rotateTxKey() {
        val sequence = keySequence
        keySequence = sequence + 1
        val key = txKeySeed xor sequence
        codec.updateDcCal(sequence, key)
        codec.enabled = true
        brewSession?.txKey = key
    }

    /**
     * Clamps the gain to ±10 dB. Cuts lower the track volume, and boosts raise the software gain.
     * For example, -6 dB gives volume ≈0.501 and gain 1, while +6 dB gives volume 1 and gain
     * ≈1.995.
     */
    fun setRxVolumeDb(db: Float) {
        val player = audioSink
        val clamped = db.coerceIn(-10.0f, 10.0f)
        player.gainDb = clamped
        // Attenuation goes to the track volume, boost to the software gain
        player.volume = if (clamped <= 0.0f) 10.0.pow(clamped / 20.0).toFloat() else 1.0f
        player.gain = if (clamped > 0.0f) 10.0.pow(clamped / 20.0).toFloat() else 1.0f
        val lock = player.lock
        lock.lock()
        try {
            val track = player.audioTrack
            if (track != null) {
                try {
                    // A muted player gets track volume 0 while keeping the computed volume for
                    // later.
                    track.setVolume(if (!player.muted) player.volume else 0.0f)
                } catch (e: Exception) {
                }
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * Starts a new key schedule for each transmission. The first key, which is the seed itself
     * since the sequence is 0, is applied at once, and a new key follows every second until the
     * job is cancelled.
     */
    fun startTxJob() {
        txFeedJob?.cancel()
        keySequence = 0
        rotateTxKey()
        txFeedJob = scope.launch {
            while (true) {
                delay(1000L)
                rotateTxKey()
            }
        }
    }

    /**
     * Sets HOLD_TIMEOUT and counts down once a second; for example, 30 shows 30, 29, …, 0 over 30
     * s. At 0 it restarts scanning. startScanning's stopScan cancels this coroutine, but
     * startScanning does not suspend, so it runs to completion.
     */
    fun startHoldTimer() {
        holdTimeoutJob?.cancel()
        callPhaseFlow.value = CallPhase.HOLD_TIMEOUT
        holdSecondsFlow.value = holdTimeoutSeconds
        holdTimeoutJob = scope.launch {
            var remaining = holdTimeoutSeconds
            while (remaining > 0) {
                delay(1000L)
                remaining--
                holdSecondsFlow.value = remaining
            }
            startScanning()
        }
    }

    /**
     * Takes the simplex floor for PTT. It returns false if the floor is not free, there is no
     * session, or capture fails; in each of those cases the call is left unchanged. The grant tone
     * plays only once a session is known.
     */
    fun tryGrantPrivateFloor(): Boolean {
        val call = privateCallFlow.value ?: return false
        if (!hasPrivateFloor(call)) return false
        // Holding the floor or being already granted returns true with no new message. hasFloor is
        // set only after recording has started, and the request goes out after that, so a refusal
        // (SIMPLEX_IDLE) that comes back at once finds the floor taken and ends the transmission.
        if (!call.hasFloor) {
            val granted = CallState.SIMPLEX_GRANTED
            if (callStateFlow.value != granted) {
                val session = brewSession ?: return false
                soundEffects.soundPool.play(soundEffects.soundId, 1f, 1f, 1, 0, 1f)
                if (!startPrivateTransmit(call.sessionId, false)) return false
                privateCallFlow.value = call.copy(hasFloor = true)
                callStateFlow.value = granted
                session.send(BrewProtocol.createCircularGrantMessage(BrewProtocol.CALL_STATE_SIMPLEX_GRANTED, call.sessionId))
                touchActivity()
            }
        }
        return true
    }

    companion object {
        /**
         * Counts heartbeat results. While reconnects are disabled, failures keep counting with no
         * further action. After a forced reconnect, onConnectionLost sets the count back to 0.
         */
        @JvmStatic
        fun onHeartbeatResult(controller: TetraCallController, success: Boolean) {
            if (success) {
                controller.heartbeatFailures = 0
            } else {
                controller.heartbeatFailures++
                // Two missed heartbeats in a row force a reconnect
                if (controller.heartbeatFailures >= 2 && controller.reconnectEnabled) {
                    controller.forceReconnect(false)
                }
            }
        }
    }
}
