/*
 * Builds the settings screen's pieces: the top bar, the list builder, D-pad focus and key
 * handlers, the about card and the profile dialog's title and buttons. Editing uses two shared
 * states. The top bar's add action sets editingProfileState to null, while ProfileSelectAction
 * sets it to the card's profile; both then raise isEditingState. ProfileEditDialogTitle picks its
 * title from that null check. PTT key capture turns on isCapturing: FocusStateUpdater sets it,
 * KeyCaptureLabel shows it, and KeyCaptureHandler acts only while it is true.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import mimedex.tetralink.MainActivity
import mimedex.tetralink.data.model.AudioSettings
import mimedex.tetralink.data.model.Profile

/** The fixed composable slots of the settings cards. */
object SettingsLambdas {
    /**
     * toInt truncates toward zero, so 5.7 shows "5 dB" and -2.9 shows "-2 dB".
     */
    val micGainValueLabel: @Composable (Float) -> Unit = { Text("${it.toInt()} dB") }
    /**
     * format uses the device's default locale, so 3.14 shows "3.1 dB" in some locales and "3,1 dB"
     * in others.
     */
    val speakerGainValueLabel: @Composable (Float) -> Unit = { Text("%.1f dB".format(it)) }
    val keyCodePlaceholder: @Composable () -> Unit = { Text("0") }
    val intentLabel: @Composable () -> Unit = { Text("PTT DOWN action") }
    val intentPlaceholder: @Composable () -> Unit = { Text("n0call.tetralink.ptt.DOWN") }
    val editIconContent: @Composable () -> Unit = { Icon(Icons.Filled.Edit, contentDescription = "Edit") }
    val deleteIconContent: @Composable () -> Unit = { Icon(Icons.Filled.Delete, contentDescription = "Delete") }
}

object FocusLambdas {
    // The radio button only shows the selection; the row around it takes focus and clicks.
    val radioButtonFocusProperties: FocusProperties.() -> Unit = { canFocus = false }
}

/** Label of the PTT key code field: it asks for the key while the field captures. */
fun KeyCaptureLabel(isCapturing: MutableState<Boolean>, kind: Int): @Composable () -> Unit = {
    Text(if (isCapturing.value) "Waiting for key..." else "Key Code")
}

/** Preview key handler around a settings text field: D-pad up and down leave the field. */
class FocusKeyHandler(private val focusManager: FocusManager) : (KeyEvent) -> Boolean {
    /**
     * moveFocus returns whether focus actually moved. At the first or last focusable item nothing
     * moves, false comes back and the text field still receives the key.
     */
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events of the same arrows are not consumed, so only the press is handled here.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionDown -> focusManager.moveFocus(FocusDirection.Down)
            Key.DirectionUp -> focusManager.moveFocus(FocusDirection.Up)
            else -> false
        }
    }
}

/** The key code field captures while it has focus. */
class FocusStateUpdater(private val isCapturing: MutableState<Boolean>, private val kind: Int) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        // Losing focus sets the flag to false, which ends capture without any other call.
        isCapturing.value = state.isFocused
    }
}

/**
 * While capturing, a pressed key other than a digit, delete or navigation key becomes the PTT key
 * code; digits are typed into the field as usual.
 */
class KeyCaptureHandler(
    private val onUpdate: (AudioSettings) -> Unit,
    private val settings: AudioSettings,
    private val isCapturing: MutableState<Boolean>,
    private val text: MutableState<String>,
    private val kind: Int
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Outside capture, and for every key-up, the event goes back to the text field untouched.
        if (!isCapturing.value || event.type != KeyEventType.KeyDown) return false
        val code = event.nativeKeyEvent.keyCode
        // These keys are left to the field: digits get typed, D-pad codes UP through CENTER (up,
        // down, left, right, center) keep navigation working, and DEL, BACK, ENTER and TAB keep
        // their normal roles. Any other key is captured. For example, volume up (code 24) sets the
        // text to "24" and pttKeyCode to 24.
        if (code in android.view.KeyEvent.KEYCODE_0..android.view.KeyEvent.KEYCODE_9 ||
            code in android.view.KeyEvent.KEYCODE_DPAD_UP..android.view.KeyEvent.KEYCODE_DPAD_CENTER ||
            code == android.view.KeyEvent.KEYCODE_DEL || code == android.view.KeyEvent.KEYCODE_BACK ||
            code == android.view.KeyEvent.KEYCODE_ENTER || code == android.view.KeyEvent.KEYCODE_TAB
        ) return false
        // The field shows the captured code as decimal text, so it matches what a user would type.
        text.value = code.toString()
        // copy keeps every other audio setting as it was in the settings object given to this
        // handler.
        onUpdate(settings.copy(pttKeyCode = code))
        // Consuming the event stops the captured key from also reaching the field or the system.
        return true
    }
}

@Composable
fun TextFieldLabel(label: String, isLowDensity: Boolean) {
    // On low-density screens the label uses a fixed 12 sp; otherwise it follows the theme's
    // bodyMedium size.
    Text(label, fontSize = if (isLowDensity) 12.sp else MaterialTheme.typography.bodyMedium.fontSize)
}

/** Opens the system page of this app (version, permissions, storage). */
fun handleAboutAction(context: Context) {
    // The "package" URI names this app, so the system opens its details page rather than a list.
    // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
    context.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

@Composable
fun ColumnScope.AboutCardContent(versionName: String, onAboutAction: () -> Unit, showSheet: MutableState<Boolean>) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("About", style = MaterialTheme.typography.titleMedium)
        Text("Version $versionName", style = MaterialTheme.typography.bodyMedium)
        Row {
            DpadTextButton(onClick = onAboutAction) { Text("App info") }
            // showSheet belongs to the caller, so the dialog's open state outlives this card's
            // recompositions.
            DpadTextButton(onClick = { showSheet.value = true }) { Text("Privacy") }
        }
    }
    // Both the OK button and dismissing outside the dialog set the flag back to false, which
    // removes the dialog on the next composition.
    if (showSheet.value) {
        AlertDialog(
            onDismissRequest = { showSheet.value = false },
            confirmButton = { TextButton(onClick = { showSheet.value = false }) { Text("OK") } },
            title = { Text("Privacy") },
            text = {
                Text("Profiles and settings stay on this device. The ISSI and password go only to the server of the selected profile; caller ISSIs are looked up on radioid.net.")
            }
        )
    }
}

@Composable
fun ProfileEditDialogButtons(
    onDismiss: () -> Unit,
    userIdFocusRequester: FocusRequester,
    nameFocusRequester: FocusRequester,
    onSave: () -> Unit,
    canSave: Boolean
) {
    Row {
        // Each button gets its own focus requester so focus can be sent to it: Cancel takes
        // userIdFocusRequester and Save takes nameFocusRequester.
        DpadTextButton(onClick = onDismiss, focusRequester = userIdFocusRequester) { Text("Cancel") }
        // While canSave is false, Save is disabled and onSave cannot fire.
        DpadTextButton(onClick = onSave, enabled = canSave, focusRequester = nameFocusRequester) { Text("Save") }
    }
}

@Composable
fun ProfileEditDialogTitle(profile: Profile?) {
    Text(if (profile != null) "Edit Profile" else "New Profile")
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsTopBar(
    onBack: () -> Unit,
    editingProfileState: MutableState<Profile?>,
    isEditingState: MutableState<Boolean>
) {
    // Clearing editingProfileState before raising isEditingState matters. Otherwise a profile left
    // from an earlier edit would make ProfileEditDialogTitle read "Edit Profile" for what should
    // be a new profile.
    TopAppBar(
        title = { Text("Settings") },
        navigationIcon = {
            DpadIconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = "Back") }
        },
        actions = {
            // "+" opens the profile dialog for a new profile.
            DpadIconButton(onClick = {
                editingProfileState.value = null
                isEditingState.value = true
            }) { Icon(Icons.Filled.Add, contentDescription = "Add profile") }
        }
    )
}

/**
 * The settings list: one card per profile (ProfileListItemLambda), then the audio and PTT card, the
 * private call card, the scan card, the debug capture card and the about card.
 */
fun SettingsListContent(
    profiles: List<Profile>,
    isDpad: Boolean,
    currentSettings: Profile?,
    onSelectProfile: (Profile) -> Unit,
    editingProfileState: MutableState<Profile?>,
    isEditingState: MutableState<Boolean>,
    onCheckProfile: (Profile) -> Unit,
    audioSettings: AudioSettings,
    onAudioSettingChange: (AudioSettings) -> Unit,
    onDeleteProfile: (Profile) -> Unit,
    isRegistered: Boolean,
    activeProfileId: String,
    onScanEnabledChange: (Boolean) -> Unit
): LazyListScope.() -> Unit = {
    items(profiles.size) { index ->
        ProfileListItemLambda(profiles, currentSettings, onSelectProfile, editingProfileState, isEditingState, onDeleteProfile)
            .invoke(this, index, currentComposer, 0)
    }
    item { AudioSettingsCard(audioSettings, onAudioSettingChange) }
    item { AudioSettingsItemContent(audioSettings, onAudioSettingChange) }
    item {
        // Every change from the scan card goes to onAudioSettingChange. onScanEnabledChange fires
        // only when scanEnabled differs from the audioSettings this list was built with. For
        // example, a captured false and a reported true call both callbacks with true, while a
        // change that leaves scanEnabled alone calls only the first.
        ScanSettingsCard(audioSettings, currentSettings, {
            onAudioSettingChange(it)
            if (it.scanEnabled != audioSettings.scanEnabled) onScanEnabledChange(it.scanEnabled)
        }, onCheckProfile)
    }
    item {
        // The cast throws if the composition's context is not a MainActivity.
        val viewModel = (LocalContext.current as MainActivity).viewModel
        // collectAsState subscribes to the debug capture flow, so the card recomposes on each new
        // value. The bound reference hands toggles straight to the view model.
        DebugCaptureCard(viewModel.debugCaptureState.collectAsState().value, viewModel.debugCapturePath, viewModel::setDebugCapture)
    }
    item { AboutCard() }
}

/** Click callback of a profile card: select (kind 0) or delete (kind 1) that profile. */
class ProfileCallback(private val callback: (Profile) -> Unit, private val profile: Profile, private val kind: Int) : () -> Unit {
    /**
     * The card's own profile, captured when the card was built, is what the callback receives.
     */
    override fun invoke() {
        callback(profile)
    }
}

/** Edit click of a profile card: opens the profile dialog on that profile. */
class ProfileSelectAction(
    private val profile: Profile,
    private val editingProfileState: MutableState<Profile?>,
    private val isEditingState: MutableState<Boolean>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // A non-null profile makes the dialog title "Edit Profile", unlike the top bar's add
        // action, which sets null.
        editingProfileState.value = profile
        isEditingState.value = true
    }
}
