package mimedex.tetralink.ui

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.MutablePreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import unnamed.AudioSettingsWriter
import unnamed.CallsignCache
import unnamed.ScreenState
import unnamed.SelectionUpdater
import unnamed.SettingsDataStore
import unnamed.TetraCallController
import unnamed.NotificationHelper.registerRotaryReceiver
import unnamed.applyAudioSettingsJob
import unnamed.callerIssiCollector
import unnamed.collectViewModelState
import unnamed.dataStore
import unnamed.observeProfiles
import unnamed.saveProfileIndex
import unnamed.callHistoryIssiCollector

import mimedex.tetralink.TetraRoIPApplication
import mimedex.tetralink.audio.codec.VoiceCodec
import mimedex.tetralink.data.model.AudioSettings
import mimedex.tetralink.data.model.BrewProtocol
import mimedex.tetralink.data.model.ConnectionState
import mimedex.tetralink.data.model.PrivateCallInfo
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.data.model.SdsMessage

/**
 * ViewModel for the main UI.
 *
 * Exposes the radio controller's state flows (including the [ConnectionState]), the current
 * [Profile] and the audio settings. Settings edits go through [applySettings], which applies
 * them to the live radio and schedules a DataStore write.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {

    private val app = application as TetraRoIPApplication

    /**
     * The radio controller obtained from the application.
     */
    val radio: TetraCallController = app.getContainer()

    val settingsStore = SettingsDataStore(application)

    /** The controller's cache: one cache, so neither one's save drops the other's entries. */
    val callsignCache = radio.callsignCache

    /** State flows of the radio controller, exposed for the UI. */
    val radioConnectionFlow = radio.connectionState
    val radioCallStateFlow = radio.callState

    val currentCallInfoFlow = radio.callInfoState

    val callHistoryEntriesFlow = radio.callHistory
    val micLevelFlow = radio.pttLevelState
    val rxAudioLevelFlow = radio.rxLevelState
    val transmittingStateFlow = radio.isTransmitting

    val alertingStateFlow = radio.isAlerting

    val sdsMessageListFlow = radio.receivedSds
    val pendingSdsListFlow = radio.sentSds

    val sdsUnreadCountFlow = radio.unreadSdsCount

    val eventFlow = radio.callEvents
    val activeGssiStateFlow = radio.activeGssi

    val scanListStateFlow = radio.scanList
    val scanIndexStateFlow = radio.scanIndex

    val callPhaseStateFlow = radio.callPhase
    val scanEnabledStateFlow = radio.isScanEnabled
    val holdSecondsStateFlow = radio.holdSeconds

    val privateCallStateFlow = radio.privateCall
    val privateCallEndedFlow = radio.privateCallEnded

    /** Names looked up for ISSIs, by ISSI. */
    val issiNamesState = MutableStateFlow(emptyMap<Long, String>())

    val issiNamesFlow = issiNamesState.asStateFlow()

    val profileState = MutableStateFlow<Profile?>(null)

    val profileStateFlow = profileState.asStateFlow()

    val audioSettingsState = MutableStateFlow(AudioSettings())

    val audioSettingsFlow = audioSettingsState.asStateFlow()

    private val screenState = MutableStateFlow(ScreenState.MAIN)

    val screenStateFlow = screenState.asStateFlow()

    private val unreadCountState = MutableStateFlow(0)

    val unreadCountFlow = unreadCountState.asStateFlow()

    val callerNameState = MutableStateFlow<String?>(null)

    val callerNameFlow = callerNameState.asStateFlow()

    val profileListState = MutableStateFlow(emptyList<Profile>())

    val profileListFlow = profileListState.asStateFlow()

    /** Switches talkgroups on the rotary NEXT_TG / PREV_TG broadcasts. */
    private val rotaryReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    "mimedex.tetralink.PREV_TG" -> previousTalkgroup()
                    "mimedex.tetralink.NEXT_TG" -> nextTalkgroup()
                }
            }
        }

    /**
     * Persist the current scan index to the active profile.
     */
    fun syncProfile() {
        // Without an active profile, nothing is saved.
        val profile = profileState.value ?: return
        // The index is read before launching, so the value saved is the one current at call time.
        val slot = radio.scanIndex.value
        viewModelScope.launch {
            saveProfileIndex(
                profile,
                slot,
            )
        }
    }

    private var persistSettingsJob: Job? = null

    var callerNameJob: Job? = null

    var resolveNamesJob: Job? = null

    private var unsavedSettings: AudioSettings? = null

    init {
        viewModelScope.launch { collectViewModelState(this@MainViewModel) }
        viewModelScope.launch { observeProfiles() }
        viewModelScope.launch { callHistoryIssiCollector(this@MainViewModel) }
        viewModelScope.launch { callerIssiCollector(this@MainViewModel) }

        val rotaryFilter =
            IntentFilter().apply {
                addAction("mimedex.tetralink.NEXT_TG")
                addAction("mimedex.tetralink.PREV_TG")
            }

        // Receiver export flags exist from Android 13 (TIRAMISU), so older versions use the plain
        // registration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerRotaryReceiver(application, rotaryReceiver, rotaryFilter)
        } else {
            application.registerReceiver(rotaryReceiver, rotaryFilter)
        }
    }

    /**
     * tryEmit never suspends. With one buffer slot, a wake event that arrives while another is
     * still undelivered is dropped.
     */
    private val pttWakeEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    val pttWakeEventFlow = pttWakeEvents.asSharedFlow()

    val rxMutedFlow = radio.isRxMuted

    /** Incoming SDS messages, one at a time, for the acknowledge dialog. */
    val sdsMessages = radio.sdsEventChannel.receiveAsFlow()

    /** Private call alerts for the answer prompt. */
    val privateCallAlert = radio.privateEventChannel

    /** Whether the radio is registered, for the settings screen. */
    val registeredFlow = radio.connectionState
        .map { it == ConnectionState.REGISTERED }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** The radio's transmit state, as collectRadioPttState hands it on: a key-up wakes like a PTT key. */
    fun applyRadioPttState(pttActive: Boolean) {
        if (pttActive) {
            wakeOnPtt()
        }
    }

    /** Acknowledges a received SDS message: a delivery report with status 0 for its session. */
    fun sendSdsAck(sds: SdsMessage) {
        val sessionId = sds.sessionId ?: return
        radio.brewSession?.sendBytes(BrewProtocol.createSdsReport(sessionId, 0))
    }

    /**
     * Write [settings] to DataStore and clear the pending snapshot if it is still the same one.
     */
    suspend fun persistSettings(settings: AudioSettings) {
        val normalizedSettings = settings.normalized()
        settingsStore.context.dataStore.edit { preferences ->
            AudioSettingsWriter(normalizedSettings, null).invoke(preferences, null)
        }
        // Only the snapshot that was just written is cleared. If applySettings stored a newer one
        // during the write, that one stays pending so a later flush still saves it.
        if (unsavedSettings == settings) {
            unsavedSettings = null
        }
    }

    /**
     * Navigate to a different screen. Selecting the Messages tab clears the unread count.
     */
    fun navigateTo(screen: ScreenState) {
        if (screen == ScreenState.MESSAGES) {
            unreadCountState.value = 0
        }
        screenState.value = screen
    }

    /**
     * Flush pending audio settings whenever the ViewModel goes away.
     */
    override fun onCleared() {
        unsavedSettings?.let { settings ->
            persistSettingsJob?.cancel()
            persistSettingsJob = null
            // runBlocking keeps the write on this thread, so the pending settings reach DataStore
            // before the receiver and scopes below are torn down. The save job is cancelled first
            // so it cannot write an older value at the same time.
            runBlocking { persistSettings(settings) }
        }

        persistSettingsJob?.cancel()
        callerNameJob?.cancel()
        resolveNamesJob?.cancel()
        // unregisterReceiver throws if the receiver is not registered. That is ignored. The
        // callsign cache's scope is the controller's, cancelled in releaseRadio.
        try {
            getApplication<Application>().unregisterReceiver(rotaryReceiver)
        } catch (_: Exception) {
        }
    }

    /**
     * Emit a wake event on PTT if the PTT wake setting is enabled and the radio is registered.
     */
    fun wakeOnPtt() {
        val settings = audioSettingsState.value
        if (settings.pttWakeFocus &&
            radio.connectionState.value == ConnectionState.REGISTERED
        ) {
            pttWakeEvents.tryEmit(Unit)
        }
    }

    /**
     * Connect the radio to [profile] (the selected one) unless it is already on it; the saved
     * talkgroup index of the profile is restored after the connect.
     */
    fun connect(profile: Profile?) {
        if (profile == null ||
            (radio.profile == profile && radio.connectionState.value != ConnectionState.DISCONNECTED)
        ) {
            return
        }
        viewModelScope.launch { SelectionUpdater(this@MainViewModel, profile).invoke() }
    }

    /**
     * Values the activity hands back to [typeCheck] while it is started. The code names no source
     * or use for them, so nothing emits here yet.
     */
    val functionLevelState = MutableSharedFlow<Int>()

    fun typeCheck(level: Int) {
    }

    private val inForegroundState = MutableStateFlow(false)

    /** Whether the process is in the foreground, as the activity reports it. */
    val inForegroundFlow = inForegroundState.asStateFlow()

    fun setInForeground(inForeground: Boolean) {
        inForegroundState.value = inForeground
    }

    /**
     * Flush pending settings and close the radio.
     */
    fun releaseRadio() {
        // Flush pending settings before tearing down the radio.
        unsavedSettings?.let { settings ->
            persistSettingsJob?.cancel()
            persistSettingsJob = null
            runBlocking { persistSettings(settings) }
        }
        val controller =
            synchronized(app) {
                val current = app.container
                app.container = null
                current
            } ?: return

        controller.disconnect()
        controller.stopService()
        controller.codec.release()
        VoiceCodec.release()
        controller.busyTone.let {
            // Each tone release is wrapped so that a failure there does not skip the rest of the
            // teardown.
            try {
                it.toneGenerator?.release()
                it.toneGenerator = null
            } catch (_: Exception) {
            }
        }
        controller.ringTone.let {
            try {
                it.toneGenerator?.release()
                it.toneGenerator = null
            } catch (_: Exception) {
            }
        }
        controller.soundEffects.soundPool.release()
        controller.callsignCache.scope.cancel()
        val holder = controller.webSocketHolder
        holder.reconnectJob?.cancel()
        // 1000 is the WebSocket normal-closure status code.
        holder.socket?.close(1000, "Closing")
        holder.socket = null
        holder.connected = false
        holder.scope.cancel()
        controller.scope.cancel()
        controller.serialDispatcher.close()
    }

    /**
     * Navigate to the next talkgroup in the active scan/hold list.
     */
    fun nextTalkgroup() {
        val controller = radio
        // The lock keeps the list and the index consistent while the new index is chosen and
        // selected.
        synchronized(controller.stateLock) {
            val scanList = controller.scanListFlow.value
            if (scanList.size > 1) {
                // The index wraps past the end, for example index 2 in a list of 3 goes to 0.
                // Lists with 0 or 1 entries are left unchanged.
                val nextIndex = (controller.scanIndexFlow.value + 1) % scanList.size
                controller.selectScanTg(nextIndex)
            }
        }
        // The profile is saved outside the lock, using the index as it is after the switch.
        syncProfile()
    }

    /**
     * Navigate to the previous talkgroup in the active scan/hold list.
     */
    fun previousTalkgroup() {
        val controller = radio
        synchronized(controller.stateLock) {
            val scanList = controller.scanListFlow.value
            if (scanList.size > 1) {
                val previousIndex = controller.scanIndexFlow.value
                controller.selectScanTg(
                    if (previousIndex <= 0) {
                        scanList.lastIndex
                    } else {
                        previousIndex - 1
                    },
                )
            }
        }
        syncProfile()
    }

    /**
     * Hang up the current private call, if one is active.
     */
    fun endPrivateCall() {
        val controller = radio
        // Without an active private call or a BREW session, nothing is sent.
        val privateCall = controller.privateCallFlow.value ?: return
        val session = controller.brewSession ?: return
        // The idle tone is stopped before the cause message is sent and the call is ended locally.
        controller.stopRingTone()
        session.send(
            BrewProtocol.createCauseMessage(
                6,
                privateCall.sessionId,
                0,
            ),
        )
        controller.endPrivateCall(missed = true)
    }

    /** Debug audio capture (settings screen): whether it runs, and the folder the codecs write into. */
    val debugCaptureState = MutableStateFlow(false)
    val debugCapturePath: String = application.getExternalFilesDir(null)?.absolutePath.orEmpty()

    /** Starts or stops the TX and RX capture files of the codecs in [debugCapturePath]. */
    fun setDebugCapture(enabled: Boolean) {
        if (enabled) {
            radio.codec.nativeStartCapture(debugCapturePath)
            VoiceCodec.instance.nativeStartRxCapture(debugCapturePath)
        } else {
            radio.codec.nativeStopCapture()
            VoiceCodec.instance.nativeStopRxCapture()
        }
        debugCaptureState.value = enabled
    }

    /**
     * Apply settings to the live radio without tearing down the connection.
     *
     * Immediately updates live audio, scan and private call parameters, and schedules a
     * DataStore write.
     *
     * @param settings The new settings to apply; they are normalized first.
     */
    fun applySettings(settings: AudioSettings) {
        val normalizedSettings = settings.normalized()

        // Normalized values are compared, so an edit that normalizes to the current settings
        // changes nothing on the radio and schedules no write.
        if (audioSettingsState.value == normalizedSettings) {
            return
        }

        audioSettingsState.value = normalizedSettings
        radio.setRxVolumeDb(normalizedSettings.speakerGainDb)
        radio.codec.setTxGain(normalizedSettings.micGainDb)
        radio.scanEnabledFlow.value = normalizedSettings.scanEnabled

        // Scanning is started only while registered. In every other state it is stopped, even if
        // scanning is enabled.
        if (normalizedSettings.scanEnabled &&
            radio.connectionStateFlow.value == ConnectionState.REGISTERED
        ) {
            radio.startScanning()
        } else {
            radio.stopScan()
        }

        // An out-of-range timeout is clamped, for example 200 becomes 120 and 0 becomes 5.
        radio.holdTimeoutSeconds = normalizedSettings.scanTimeoutSeconds.coerceIn(5, 120)
        radio.autoAnswerPrivateCalls = normalizedSettings.privateCallAutoAnswer
        // The seconds value becomes milliseconds with a floor of one second, for example 0 gives
        // 1000 ms and 30 gives 30000 ms.
        radio.privateCallTimeoutMs = normalizedSettings.privateCallTimeout.coerceAtLeast(1) * 1_000L

        if (radio.privateCallFlow.value != null) {
            radio.touchActivity()
        }

        // This marks the settings as not yet persisted. onCleared and releaseRadio flush it if the
        // save job has not finished.
        unsavedSettings = normalizedSettings

        // Only the latest edit keeps a running job, so a quick series of edits ends with the last
        // settings applied.
        persistSettingsJob?.cancel()
        persistSettingsJob = viewModelScope.launch(Dispatchers.Default) {
            applyAudioSettingsJob(
                this@MainViewModel,
                normalizedSettings,
            )
        }
    }
}
