/*
 * Provides the pieces of a settings screen that can be driven by a remote's D-pad: full-width
 * cards that wrap content composables, focusable controls, a profile edit dialog and the screen
 * itself. Each D-pad control keeps its own focus flag, which draws a 2 dp border while focused.
 * Each also fires its action on a Center or Enter key-up. SettingsScreen owns two states, whether
 * the edit dialog is open and which profile is being edited, and shares them with the top bar and
 * the content so either can open the dialog. When the dialog saves, the edited profile is deleted,
 * the result is saved and both states are cleared.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import mimedex.tetralink.data.model.AudioSettings
import mimedex.tetralink.data.model.Profile
import unnamed.DpadBorderColor as FocusBorderColor

@Composable
fun AboutCard(
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Kept in remembered state so the sheet's visibility survives recomposition; AboutCardContent
    // reads and changes it through showSheet.
    val showPrivacySheet = remember { mutableStateOf(false) }
    // Computed once per composition entry: a null versionName or any exception from the package
    // lookup falls back to the same fixed string.
    val versionName = remember {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName ?: "1.0.1"
        } catch (e: Exception) {
            "1.0.1"
        }
    }

    // Captures the current context and is rebuilt on every recomposition; the action itself runs
    // in handleAboutAction.
    val onAboutAction: () -> Unit = { handleAboutAction(context) }

    Card(modifier = modifier.fillMaxWidth()) {
        AboutCardContent(
            versionName = versionName,
            onAboutAction = onAboutAction,
            showSheet = showPrivacySheet
        )
    }
}

@Composable
fun AudioSettingsCard(
    settings: AudioSettings,
    onChange: (AudioSettings) -> Unit,
    modifier: Modifier = Modifier
) {
    Card(modifier = modifier.fillMaxWidth()) {
        // The callback is passed unchanged, so the content reports a whole new AudioSettings
        // rather than single fields.
        AudioSettingsCardContent(settings = settings, onUpdate = onChange)
    }
}

@Composable
fun DebugCaptureCard(
    capturing: Boolean,
    text: String,
    onAction: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Card(modifier = modifier.fillMaxWidth()) {
        // Arguments are positional, so their order must match DebugCaptureCardContent's
        // parameters.
        DebugCaptureCardContent(capturing, text, onAction)
    }
}

@Composable
fun DpadIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    // Set only by onFocusChanged below and read only to decide whether to draw the focus border.
    val isFocused = remember { mutableStateOf(false) }

    // Center/Enter on the D-pad triggers the click
    val handleKeyEvent: (KeyEvent) -> Boolean = remember(enabled, onClick) {
        { event ->
            if (enabled && event.type == KeyEventType.KeyUp &&
                (event.key == Key.DirectionCenter || event.key == Key.Enter)
            ) {
                // Acting on key-up only means one press fires once, on release; returning true
                // consumes the event.
                onClick()
                true
            } else {
                // Other keys, and every key while disabled, return false so focus navigation and
                // parents still receive them.
                false
            }
        }
    }

    // Touch goes through IconButton's own onClick and D-pad keys through handleKeyEvent.
    // onFocusChanged sits before focusable so it observes this node's focus.
    IconButton(
        onClick = onClick,
        modifier = modifier
            .onFocusChanged { isFocused.value = it.isFocused }
            .focusable(enabled)
            .onKeyEvent(handleKeyEvent)
            .then(
                if (isFocused.value) {
                    // RoundedCornerShape(50) is 50 percent, which gives a pill or circle outline
                    // around the icon.
                    Modifier.border(BorderStroke(2.dp, FocusBorderColor), RoundedCornerShape(50))
                } else Modifier
            ),
        enabled = enabled,
        content = content
    )
}

@Composable
fun DpadSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    val isFocused = remember { mutableStateOf(false) }

    // Center/Enter on the D-pad toggles the switch
    val handleKeyEvent: (KeyEvent) -> Boolean = remember(onCheckedChange, checked) {
        { event ->
            if (event.type == KeyEventType.KeyUp &&
                (event.key == Key.DirectionCenter || event.key == Key.Enter)
            ) {
                // The lambda is remembered with checked as a key, so it always flips the current
                // value: with checked true, Center sends false.
                onCheckedChange(!checked)
                true
            } else {
                false
            }
        }
    }

    // Touch toggles reach onCheckedChange directly through the Switch, while key-ups go through
    // handleKeyEvent.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier
            .onFocusChanged { isFocused.value = it.isFocused }
            .onKeyEvent(handleKeyEvent)
            .then(
                if (isFocused.value) {
                    // 16 dp corners follow the rounded track of the switch.
                    Modifier.border(BorderStroke(2.dp, FocusBorderColor), RoundedCornerShape(16.dp))
                } else {
                    Modifier
                }
            )
    )
}

@Composable
private fun DpadTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
    nextFocusRequester: FocusRequester? = null,
    previousFocusRequester: FocusRequester? = null,
    content: @Composable RowScope.() -> Unit
) {
    val isFocused = remember { mutableStateOf(false) }
    // Disabled content uses onSurface at 0.38 alpha, while enabled content uses the primary color.
    val contentColor = if (enabled) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
    }

    // With neither neighbour given, no focusProperties is added and the default focus search
    // decides where up and down go.
    val focusPropertiesModifier = if (nextFocusRequester == null && previousFocusRequester == null) {
        Modifier
    } else {
        val applyFocusProperties: FocusProperties.() -> Unit = remember(nextFocusRequester, previousFocusRequester) {
            {
                // Only down and up are overridden. Left and right keep default navigation, and a
                // null requester leaves that direction unchanged.
                if (nextFocusRequester != null) down = nextFocusRequester
                if (previousFocusRequester != null) up = previousFocusRequester
            }
        }
        // The remembered lambda is keyed on both requesters, so new requesters take effect on the
        // next composition.
        Modifier.focusProperties(applyFocusProperties)
    }

    // Center/Enter on the D-pad triggers the click
    val handleKeyEvent: (KeyEvent) -> Boolean = remember(enabled, onClick) {
        { event ->
            if (enabled && event.type == KeyEventType.KeyUp &&
                (event.key == Key.DirectionCenter || event.key == Key.Enter)
            ) {
                // The same handler shape as DpadIconButton: key-up of Center or Enter clicks only
                // when enabled and consumes the event.
                onClick()
                true
            } else {
                false
            }
        }
    }

    // focusRequester is attached before focusable so that requestFocus targets this row. Padding
    // comes after the border, so the outline encloses the padded label.
    Row(
        modifier = modifier
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .then(focusPropertiesModifier)
            .onFocusChanged { isFocused.value = it.isFocused }
            .focusable(enabled)
            .onKeyEvent(handleKeyEvent)
            .clickable(enabled = enabled, onClick = onClick)
            .then(
                if (isFocused.value) {
                    Modifier.border(BorderStroke(2.dp, FocusBorderColor), RoundedCornerShape(4.dp))
                } else Modifier
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Text inside content inherits labelLarge in contentColor, so callers need not style it.
        ProvideTextStyle(MaterialTheme.typography.labelLarge.copy(color = contentColor)) {
            content()
        }
    }
}

@JvmName("DpadTextField")
@Composable
fun DpadTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    isPassword: Boolean = false,
    isLast: Boolean = false,
    trailingIcon: (@Composable () -> Unit)? = null,
    onDone: (() -> Unit)? = null
) {
    // Used by both the key handler and the keyboard actions to move or clear focus.
    val focusManager = LocalFocusManager.current
    // Low-density screens get a larger text style
    val isLowDensity = LocalDensity.current.density <= 1.0f
    // A density at or below 1.0 gets bodyLarge at 16 sp. Any density above 1.0, such as 2.0, keeps
    // bodyMedium.
    val textStyle = if (isLowDensity) {
        MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp)
    } else {
        MaterialTheme.typography.bodyMedium
    }

    // The preview handler on the wrapper sees key-downs before the field does, so Up and Down move
    // focus out of the field instead of the cursor. moveFocus's result is returned, so when no
    // target exists the event is not consumed.
    Box(
        modifier = Modifier.onPreviewKeyEvent { event ->
            if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
                focusManager.moveFocus(FocusDirection.Down)
            } else if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                focusManager.moveFocus(FocusDirection.Up)
            } else {
                // Every other key, including Left, Right and Center, passes through to the text
                // field.
                false
            }
        }
    ) {
        // The IME action depends on isLast: the last field shows Done, which clears focus and then
        // calls onDone; other fields show Next, which moves focus down.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            label = { TextFieldLabel(label, isLowDensity) },
            modifier = modifier.fillMaxWidth(),
            textStyle = textStyle,
            visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(
                keyboardType = keyboardType,
                imeAction = if (isLast) ImeAction.Done else ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                    onDone?.invoke()
                },
                onNext = { focusManager.moveFocus(FocusDirection.Down) }
            ),
            singleLine = true,
            trailingIcon = trailingIcon,
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = FocusBorderColor,
                focusedLabelColor = FocusBorderColor
            )
        )
    }
}

@Composable
fun ProfileCard(
    profile: Profile,
    isSelected: Boolean,
    onSelect: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The focus flag is owned here and handed to the content, which decides how it is set and
    // shown.
    val isFocused = remember { mutableStateOf(false) }

    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected)
                MaterialTheme.colorScheme.primaryContainer
            else
                MaterialTheme.colorScheme.surface
        )
    ) {
        // ProfileCardContent returns a composable lambda, which is invoked at once with the card's
        // column scope as its receiver.
        ProfileCardContent(
            profile = profile,
            selected = isSelected,
            onSelect = onSelect,
            onEdit = onEdit,
            onDelete = onDelete,
            isFocusedState = isFocused
        )(this)
    }
}

@Composable
fun ProfileEditDialog(
    profile: Profile?,
    onDismiss: () -> Unit,
    onSave: (Profile) -> Unit
) {
    // The field states have no remember key, so they are seeded from the profile present on first
    // composition and then owned by the dialog.
    val nameState = remember { mutableStateOf(profile?.name.orEmpty()) }
    val userIdState = remember { mutableStateOf(profile?.issi.orEmpty()) }
    val passwordState = remember { mutableStateOf(profile?.password.orEmpty()) }
    // Defaults here apply when there is no profile or the profile's field is null.
    val mniState = remember { mutableStateOf(profile?.mni ?: "901 9999") }
    val serverState = remember { mutableStateOf(profile?.server ?: "core.tetrapack.online") }
    // The port is edited as text and parsed only on save.
    val portState = remember { mutableStateOf(profile?.port?.toString() ?: "443") }
    val gssiState = remember { mutableStateOf(profile?.gssi.orEmpty()) }
    val callsignState = remember { mutableStateOf(profile?.callsign.orEmpty()) }
    val passwordVisibleState = remember { mutableStateOf(false) }

    // Both requesters are shared with the buttons, which can use them to move focus back into the
    // form.
    val userIdFocusRequester = remember { FocusRequester() }
    val nameFocusRequester = remember { FocusRequester() }

    // Recomputed on every recomposition, so clearing the password, for example, disables saving at
    // once.
    val canSave = userIdState.value.isNotEmpty() && passwordState.value.isNotEmpty()

    val saveProfile: () -> Unit = {
        if (canSave) {
            // Text that does not parse, such as "44a" or an empty field, falls back to 443.
            val port = portState.value.toIntOrNull() ?: 443
            // Editing copies the existing profile, so fields not listed here carry over. A new
            // profile is built from the constructor, whose defaults fill the remaining fields.
            val edited = profile?.copy(
                name = nameState.value,
                issi = userIdState.value,
                password = passwordState.value,
                mni = mniState.value,
                server = serverState.value,
                port = port,
                gssi = gssiState.value,
                callsign = callsignState.value
            ) ?: Profile(
                name = nameState.value,
                issi = userIdState.value,
                password = passwordState.value,
                mni = mniState.value,
                server = serverState.value,
                port = port,
                gssi = gssiState.value,
                callsign = callsignState.value
            )
            // Reached only when canSave holds; otherwise the lambda does nothing.
            onSave(edited)
        }
    }

    // Both Save and Cancel are drawn by ProfileEditDialogButtons in the confirm slot, and there is
    // no separate dismiss button.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            ProfileEditDialogButtons(
                onDismiss = onDismiss,
                userIdFocusRequester = userIdFocusRequester,
                nameFocusRequester = nameFocusRequester,
                onSave = saveProfile,
                canSave = canSave
            )
        },
        title = { ProfileEditDialogTitle(profile) },
        text = {
            ProfileEditDialogContent(
                focusRequester = nameFocusRequester,
                nameState = nameState,
                userIdState = userIdState,
                passwordState = passwordState,
                passwordVisibleState = passwordVisibleState,
                mniState = mniState,
                serverState = serverState,
                portState = portState,
                gssiState = gssiState,
                callsignState = callsignState
            )
        }
    )
}

@Composable
fun ScanSettingsCard(
    audioSettings: AudioSettings,
    profile: Profile?,
    onScanEnabledChange: (AudioSettings) -> Unit,
    onPriorityChange: (Profile) -> Unit,
    modifier: Modifier = Modifier
) {
    // The screen-level callback names are mapped onto the content's onSettingsChange and
    // onProfileChange.
    Card(modifier = modifier.fillMaxWidth()) {
        ScanSettingsCardContent(
            onSettingsChange = onScanEnabledChange,
            onProfileChange = onPriorityChange,
            audioSettings = audioSettings,
            profile = profile
        )
    }
}

@Composable
fun SettingsScreen(
    profiles: List<Profile>,
    currentSettings: Profile?,
    audioSettings: AudioSettings,
    isDpad: Boolean = true,
    isRegistered: Boolean = false,
    activeProfileId: String = "",
    onSelectProfile: (Profile) -> Unit,
    onSaveProfile: (Profile) -> Unit,
    onDeleteProfile: (Profile) -> Unit,
    onCheckProfile: (Profile) -> Unit,
    onAudioSettingChange: (AudioSettings) -> Unit,
    onScanEnabledChange: (Boolean) -> Unit = {},
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Together with editingProfile, this is the only dialog state. Both are handed to the top bar
    // and the content, which set them to open the dialog.
    val isEditing = remember { mutableStateOf(false) }
    // Null while editing means a new profile is being created.
    val editingProfile = remember { mutableStateOf<Profile?>(null) }

    // paddingValues from the Scaffold is forwarded so the content is laid out below the top bar.
    Scaffold(
        topBar = {
            SettingsTopBar(
                onBack = onBack,
                editingProfileState = editingProfile,
                isEditingState = isEditing
            )
        }
    ) { paddingValues ->
        SettingsScreenContent(
            modifier = modifier,
            items = profiles,
            isDpad = isDpad,
            profile = currentSettings,
            onSelect = onSelectProfile,
            pendingState = editingProfile,
            isEditingState = isEditing,
            onCheckProfile = onCheckProfile,
            audioSettings = audioSettings,
            onAudioSettingChange = onAudioSettingChange,
            onDeleteProfile = onDeleteProfile,
            isRegistered = isRegistered,
            activeProfileId = activeProfileId,
            onScanEnabledChange = onScanEnabledChange,
            padding = paddingValues
        )
    }

    // The dialog exists only while the flag is set, so its field states are dropped and reseeded
    // each time it opens.
    if (isEditing.value) {
        // Dismissing only closes the dialog and leaves editingProfile as it was.
        val onEditProfileDismissCallback: () -> Unit = remember {
            { isEditing.value = false }
        }
        // For an edit, the old profile is deleted before the result is saved. For a new profile,
        // editingProfile is null and only the save runs.
        val onEditProfileSaveCallback: (Profile) -> Unit = remember(onDeleteProfile, onSaveProfile) {
            { savedProfile ->
                editingProfile.value?.let(onDeleteProfile)
                onSaveProfile(savedProfile)
                // Both states are reset after saving, so the next open starts from a blank profile
                // unless something sets editingProfile again.
                editingProfile.value = null
                isEditing.value = false
            }
        }

        ProfileEditDialog(
            profile = editingProfile.value,
            onDismiss = onEditProfileDismissCallback,
            onSave = onEditProfileSaveCallback
        )
    }
}
