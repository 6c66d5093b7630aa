/*
 * Requests recording and notification permissions and a battery-optimization exemption, then ties
 * view-model flows to radio actions for as long as the lifecycle allows. Push-to-talk input
 * arrives two ways: a user-configured key code caught in dispatchKeyEvent, and broadcasts
 * delivered to a PttBroadcastReceiver. Both paths end in onPttDown and onPttUp, which use hasFloor
 * to choose between the private-call floor and group-call PTT. The receiver is registered in
 * onCreate, rebuilt on each onResume and unregistered in onDestroy. The call and end-call keys act
 * on an alerting incoming private call, and F5/F6 step talkgroups on the main screen only.
 */
package mimedex.tetralink

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import android.view.KeyEvent

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import unnamed.BackPressHandler
import unnamed.MainComposableLambda
import unnamed.NotificationHelper
import unnamed.ScreenState
import unnamed.StartedStateCollector
import unnamed.collectPttWakeEventsWhileCreated

import mimedex.tetralink.broadcast.PttBroadcastReceiver
import mimedex.tetralink.ui.MainViewModel

class MainActivity : ComponentActivity() {

    // Hardware PTT via BroadcastReceiver
    var pttReceiver: PttBroadcastReceiver? = null

    val viewModel: MainViewModel by viewModels()

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the activity is started; the result callback is empty, so a denied permission is not acted
     * on here.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // While this activity is in front, the hardware volume keys change the media stream rather
        // than the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC)

        // Request audio recording and notification permissions
        val permissions = arrayOf(
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.POST_NOTIFICATIONS,
        ).filter {
            // Only permissions not yet granted are kept; if all are granted the list is empty and
            // no dialog is shown.
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        if (permissions.isNotEmpty()) {
            permissionLauncher.launch(permissions.toTypedArray())
        }

        // Request battery optimization exemption
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            // The system dialog is asked for only when this package is not already exempt; if it
            // cannot be started, the general settings page is tried, and a failure there is
            // ignored.
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                try {
                    val intent = Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                        data = Uri.parse("package:$packageName")
                    }
                    startActivity(intent)
                } catch (e: Exception) {
                    // Fallback: open battery optimization settings page
                    try {
                        startActivity(Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
                    } catch (_: Exception) { }
                }
            }
        }

        // Auto-connect to radio on app start
        lifecycleScope.launch {
            // collectLatest cancels a connect still running when a new profile arrives, and
            // flowWithLifecycle stops collecting below STARTED and starts again on the next start.
            viewModel.profileStateFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collectLatest { profile ->
                    viewModel.connect(profile)
                }
        }

        // Register BroadcastReceiver for hardware PTT
        registerPttReceiver()
        // ...and again whenever the PTT intent setting changes while the activity is started
        lifecycleScope.launch(block = StartedStateCollector(this, null) as suspend CoroutineScope.() -> Unit)
        // PTT wake events (the PTT wake setting) turn the screen on and bring the app forward
        lifecycleScope.launch { collectPttWakeEventsWhileCreated() }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // An error in this flow is logged and ends this collection instead of crashing the
                // activity; repeatOnLifecycle runs the block again on the next STARTED.
                viewModel.functionLevelState
                    .catch { e -> Log.e("MainActivity", e.message, e) }
                    .collectLatest { viewModel.typeCheck(it) }
            }
        }

        // React to process lifecycle (background/foreground)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                AppLifecycle.foreground.collectLatest { isForeground ->
                    viewModel.setInForeground(isForeground)
                }
            }
        }

        // Shared between the back-press callback and the UI
        val exitDialogShown = mutableStateOf(false)
        // The same state object goes to the back-press handler and to the composable, tying the
        // exit dialog to both; the callback is bound to this activity's lifecycle.
        onBackPressedDispatcher.addCallback(this, BackPressHandler(this, exitDialogShown))

        setContent {
            MainComposableLambda(1, this, exitDialogShown).invoke(currentComposer, 0)
        }
    }

    private var lastPressTime = 0L
    /**
     * Time of the last accepted F5/F6 press; it is set only when a talkgroup actually changes.
     */
    private var lastKeyTime = 0L
    private val debounceMs = 150L // min interval between F5/F6 key events
    // Threshold for press duration
    private val holdThresholdMs = 600L

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val inMainScreen =
            viewModel.screenStateFlow.value == ScreenState.MAIN
        // ─── User-configured PTT key code ───
        // Intercept all KeyEvents matching it, on any screen.
        // Treat as PTT regardless of which screen user is on or what mode (duplex/simplex/idle).
        val userPttCode = viewModel.audioSettingsFlow.value.pttKeyCode
        // A pttKeyCode of zero or less turns this path off. Only the first ACTION_DOWN
        // (repeatCount 0) starts PTT, so auto-repeat while the key is held does not fire it again;
        // if onPttDown or onPttUp returns false, the event falls through to the handling below.
        if (userPttCode > 0 && event.keyCode == userPttCode) {
            when (event.action) {
                android.view.KeyEvent.ACTION_DOWN -> {
                    if (event.repeatCount == 0 && onPttDown()) {
                        return true
                    }
                }
                android.view.KeyEvent.ACTION_UP -> {
                    if (onPttUp()) {
                        return true
                    }
                }
            }
        }

        // Navigation keys (only MainScreen)
        if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)

        // A second F5/F6 within 150 ms of the last accepted one is consumed with no effect: after
        // a press at 1000 ms, one at 1100 ms is swallowed and one at 1160 ms is handled. Other
        // keys are not debounced.
        val keyDownTime = System.currentTimeMillis()
        if (keyDownTime - lastKeyTime < debounceMs &&
            (event.keyCode == KeyEvent.KEYCODE_F5 || event.keyCode == KeyEvent.KEYCODE_F6)
        ) return true

        return when (event.keyCode) {
            // Only an incoming private call still in CALL_ALERT is accepted. With no call on the
            // private-call screen the key goes to default handling; in every other case it is
            // consumed.
            KeyEvent.KEYCODE_CALL -> {
                val currentPrivateCall = viewModel.privateCallStateFlow.value
                if (currentPrivateCall is mimedex.tetralink.data.model.PrivateCallInfo &&
                    !currentPrivateCall.isOutgoing &&
                    viewModel.radioCallStateFlow.value == mimedex.tetralink.data.model.CallState.CALL_ALERT) {
                    // ─── KEYCODE_CALL на CALL_ALERT ───
                    viewModel.radio.acceptIncomingCall()
                    viewModel.navigateTo(ScreenState.PRIVATE_CALL)
                    true
                } else if (currentPrivateCall == null && !inMainScreen &&
                           viewModel.screenStateFlow.value == ScreenState.PRIVATE_CALL) {
                    super.dispatchKeyEvent(event)
                } else {
                    true
                }
            }

            // Order matters: an alerting incoming call goes to endPrivateCall before the broader
            // any-call branch, which hangs up and returns to the main screen. With no call, the
            // key only closes the private-call screen, and elsewhere it goes to default handling.
            KeyEvent.KEYCODE_ENDCALL -> {
                val currentPrivateCall = viewModel.privateCallStateFlow.value
                if (currentPrivateCall is mimedex.tetralink.data.model.PrivateCallInfo &&
                    !currentPrivateCall.isOutgoing &&
                    viewModel.radioCallStateFlow.value == mimedex.tetralink.data.model.CallState.CALL_ALERT) {
                    // ─── KEYCODE_ENDCALL на CALL_ALERT ───
                    viewModel.endPrivateCall()
                    true
                } else if (currentPrivateCall != null) {
                    // В момент звонка — закрываем экран
                    viewModel.radio.hangUpPrivateCall()
                    viewModel.navigateTo(ScreenState.MAIN)
                    true
                } else if (viewModel.screenStateFlow.value ==
                    ScreenState.PRIVATE_CALL) {
                    // Close the private call screen
                    viewModel.navigateTo(ScreenState.MAIN)
                    true
                } else {
                    super.dispatchKeyEvent(event)
                }
            }

            KeyEvent.KEYCODE_F5 -> {
                // Next TG only on MainScreen
                if (inMainScreen) {
                    // lastKeyTime changes only here, so presses away from the main screen do not
                    // open a debounce window.
                    lastKeyTime = keyDownTime
                    viewModel.nextTalkgroup()
                    true
                } else {
                    super.dispatchKeyEvent(event)
                }
            }
            KeyEvent.KEYCODE_F6 -> {
                // Previous TG only on MainScreen
                if (inMainScreen) {
                    lastKeyTime = keyDownTime
                    viewModel.previousTalkgroup()
                    true
                } else {
                    super.dispatchKeyEvent(event)
                }
            }

            else -> super.dispatchKeyEvent(event)
        }
    }

    /**
     * PTT press handler — used by the BroadcastReceiver
     * and by the user-configured key code.
     */
    private fun onPttDown(): Boolean {
        val currentPrivateCall = viewModel.privateCallStateFlow.value
        // Duplex/simplex: enable mic
        if (hasFloor()) {
            // Checked before the group-call case: while a simplex private call holds the floor,
            // PTT wakes the device and asks the radio to grant the private floor.
            viewModel.wakeOnPtt()
            viewModel.radio.tryGrantPrivateFloor()
            return true
        }
        // Group call on main screen: request talk permission
        if (viewModel.screenStateFlow.value ==
            ScreenState.MAIN && currentPrivateCall == null) {
            viewModel.wakeOnPtt()
            // pttPressed runs in the view model's scope, so leaving this activity does not cancel
            // it; true is returned before it finishes, so the key or broadcast is consumed at
            // once.
            viewModel.viewModelScope.launch {
                viewModel.radio.pttPressed()
            }
            return true
        }
        // False sends a key event on to default dispatch.
        return false
    }

    private fun onPttUp(): Boolean {
        val currentPrivateCall = viewModel.privateCallStateFlow.value
        // Duplex/simplex: disable mic
        if (hasFloor()) {
            // hasFloor is read again at release, so if the call state changed while PTT was held,
            // the release takes whichever path applies now.
            viewModel.radio.releasePrivateFloor()
            return true
        }
        // Group call on main screen: release talk permission
        if (viewModel.screenStateFlow.value ==
            ScreenState.MAIN && currentPrivateCall == null) {
            // Unlike pttPressed, this is called directly on the calling thread.
            viewModel.radio.pttReleased()
            return true
        }
        return false
    }

    /**
     * Check if we have talk floor in a simplex private call.
     */
    private fun hasFloor(): Boolean {
        val currentPrivateCall = viewModel.privateCallStateFlow.value
        // Null, any value that is not a PrivateCallInfo, and a duplex call all count as having no
        // floor.
        if (currentPrivateCall !is mimedex.tetralink.data.model.PrivateCallInfo) return false
        if (currentPrivateCall.isDuplex) return false
        // CONNECT_CONFIRM and SIMPLEX_GRANTED count as holding the floor whatever the call's own
        // flag says; any other radio state falls back to the call's hasFloor.
        return when (viewModel.radioCallStateFlow.value) {
            mimedex.tetralink.data.model.CallState.CONNECT_CONFIRM -> true
            mimedex.tetralink.data.model.CallState.SIMPLEX_GRANTED -> true
            else -> currentPrivateCall.hasFloor
        }
    }

    /**
     * Register BroadcastReceiver for hardware PTT.
     */
    fun registerPttReceiver() {
        // Read once per registration, so a changed setting applies only when this method runs
        // again, as it does in onResume.
        val userPttIntent = viewModel.audioSettingsFlow.value.pttIntentDown

        // Create receiver with PTT down/up callbacks
        val receiver = PttBroadcastReceiver(
            { viewModel.wakeOnPtt(); onPttDown() },
            { onPttUp() },
        )

        // User-configured custom actions
        if (!userPttIntent.isBlank()) {
            // A blank setting leaves only the default actions; otherwise the receiver is told
            // which custom action means down and which means up.
            receiver.customDownAction = userPttIntent
            receiver.customUpAction = PttBroadcastReceiver.upActionFor(userPttIntent)
        }

        // Kept so onResume and onDestroy can unregister this same instance.
        pttReceiver = receiver

        val filter = IntentFilter().apply {
            // Default PTT actions
            PttBroadcastReceiver.downActions.forEach { addAction(it) }
            PttBroadcastReceiver.upActions.forEach { addAction(it) }
            // Meig key accessibility broadcast
            addAction("com.meigsmart.meigkeyaccessibility.onkeyevent")
            // User-configured custom actions
            if (!userPttIntent.isBlank()) {
                addAction(userPttIntent)
                // Also register expected UP variant
                val upVariant = PttBroadcastReceiver.upActionFor(userPttIntent)
                // upActionFor may return the same string, and it is then added only once.
                if (upVariant != userPttIntent) addAction(upVariant)
            }
        }

        // Android 13+ uses a separate registration path
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationHelper.registerPttReceiver(this, receiver, filter)
        } else {
            registerReceiver(receiver, filter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clean up receiver
        pttReceiver?.let {
            // unregisterReceiver throws when the receiver is not registered; the exception is
            // swallowed so teardown continues.
            try { unregisterReceiver(it) } catch (_: Exception) {}
        }
        pttReceiver = null
    }

    override fun onResume() {
        super.onResume()
        // Refresh receiver registration
        pttReceiver?.let {
            // Unregistering first keeps one active receiver. On the first resume after onCreate,
            // this swaps the receiver built there for a new one built from the current settings.
            try { unregisterReceiver(it) } catch (_: Exception) {}
        }
        registerPttReceiver()
    }

}
