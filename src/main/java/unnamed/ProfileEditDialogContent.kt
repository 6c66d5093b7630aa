/*
 * Draws a scrollable column of D-pad text fields that edit one profile. Each field reads from and
 * writes straight into a MutableState that the caller owns. The column keeps focus inside itself.
 * Moving focus upward out of it sends focus to the given focusRequester, and so does the last
 * field's done action. A trailing icon on the password field toggles whether the password is
 * masked.
 */
package unnamed

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * The opt-in covers the experimental Compose UI focus APIs used in the modifier chain below.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ProfileEditDialogContent(
    focusRequester: FocusRequester,
    nameState: MutableState<String>,
    userIdState: MutableState<String>,
    passwordState: MutableState<String>,
    passwordVisibleState: MutableState<Boolean>,
    mniState: MutableState<String>,
    serverState: MutableState<String>,
    portState: MutableState<String>,
    gssiState: MutableState<String>,
    callsignState: MutableState<String>,
) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .focusGroup()
            .focusProperties {
                // Every attempt to move focus out of the group returns Cancel, so D-pad navigation
                // cannot leave the column. For Up only, focus is first handed to focusRequester,
                // so pressing Up from the first field jumps to whatever the caller attached it to.
                exit = {
                    if (it == FocusDirection.Up) {
                        focusRequester.requestFocus()
                    }
                    FocusRequester.Cancel
                }
            },
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Each change is written into its state unchanged: nothing here trims, validates or parses
        // the text.
        DpadTextField(nameState.value, { nameState.value = it }, "Profile Name")
        // KeyboardType.Number only picks the keyboard that is shown, so the ISSI and port values
        // stay free-form strings.
        DpadTextField(
            userIdState.value,
            { userIdState.value = it },
            "ISSI (User ID)",
            keyboardType = KeyboardType.Number,
        )
        // isPassword is the inverse of the visibility flag, so the text is masked while
        // passwordVisibleState is false and shown after one tap on the icon.
        DpadTextField(
            passwordState.value,
            { passwordState.value = it },
            "Password",
            isPassword = !passwordVisibleState.value,
            trailingIcon = {
                IconButton(onClick = { passwordVisibleState.value = !passwordVisibleState.value }) {
                    // The icon shows the result of the next tap: VisibilityOff while the password
                    // is visible, Visibility while it is masked.
                    Icon(
                        imageVector = if (passwordVisibleState.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                        contentDescription = null,
                    )
                }
            },
        )
        DpadTextField(mniState.value, { mniState.value = it }, "MNI (MCC MNC)")
        DpadTextField(serverState.value, { serverState.value = it }, "Server (domain name)")
        DpadTextField(
            portState.value,
            { portState.value = it },
            "Port",
            keyboardType = KeyboardType.Number,
        )
        // All group IDs are kept as one raw comma-separated string in gssiState.
        DpadTextField(
            gssiState.value,
            { gssiState.value = it },
            "GSSI (Group IDs, comma separated)",
        )
        // Done on this last field sends focus to the same focusRequester that the upward exit
        // uses.
        DpadTextField(
            callsignState.value,
            { callsignState.value = it },
            "Callsign / Alias",
            isLast = true,
            onDone = { focusRequester.requestFocus() },
        )
    }
}
