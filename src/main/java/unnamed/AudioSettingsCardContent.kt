/*
 * Renders the audio and push-to-talk section of a settings card from one AudioSettings snapshot
 * and sends every change back through onUpdate. The composable keeps no settings of its own: each
 * slider, switch and text field gets a callback built from the current settings and onUpdate, and
 * the caller is expected to pass the new settings back in. The two text fields keep local text
 * state that resets whenever the matching stored value changes. The key-code field also tracks a
 * local capture flag that drives its hint text and label.
 */
package unnamed

import android.view.KeyEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import mimedex.tetralink.broadcast.PttBroadcastReceiver
import mimedex.tetralink.data.model.AudioSettings

@Composable
fun ColumnScope.AudioSettingsCardContent(
    settings: AudioSettings,
    onUpdate: (AudioSettings) -> Unit
) {
    // Read once per recomposition so every row below uses the same theme values.
    val colors = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography

    // spacedBy adds 16 dp between children, and each Divider's own 8 dp vertical padding sits on
    // top of that gap.
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // Mic gain
        DpadSlider(
            value = settings.micGainDb,
            onValueChange = remember(onUpdate, settings) { AudioSettingsUpdater(onUpdate, settings, 0) },
            label = "Mic Gain",
            valueRange = -20f..50f,
            steps = 69,
            content = SettingsLambdas.micGainValueLabel
        )

        Divider(modifier = Modifier.padding(vertical = 8.dp))

        // Speaker playback gain
        Text(
            text = "Applied live on RX playback. Negative values attenuate output, positive values add soft-limited boost.",
            style = typography.bodySmall,
            color = colors.onSurfaceVariant
        )
        // If steps counts the interior stops, 39 stops split the 20 dB span into 40 intervals of
        // 0.5 dB. By the same count, the mic slider's 69 stops over 70 dB give 1 dB intervals.
        DpadSlider(
            value = settings.speakerGainDb,
            onValueChange = remember(onUpdate, settings) { AudioSettingsUpdater(onUpdate, settings, 1) },
            label = "Speaker Playback Gain",
            valueRange = -10f..10f,
            steps = 39,
            content = SettingsLambdas.speakerGainValueLabel
        )

        Divider(modifier = Modifier.padding(vertical = 8.dp))

        // Keep screen awake toggle
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Keep Screen Awake",
                style = typography.bodyMedium,
                modifier = Modifier.weight(1f)
            )
            // Same keyed-remember pattern as the sliders. The switch shows
            // settings.keepScreenAwake and reports changes through the callback.
            DpadSwitch(
                checked = settings.keepScreenAwake,
                onCheckedChange = remember(onUpdate, settings) { AudioSettingsUpdater(onUpdate, settings, 2) }
            )
        }

        Divider(modifier = Modifier.padding(vertical = 8.dp))

        // Show on-screen PTT button toggle
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text("On-Screen PTT", style = typography.bodyMedium)
                Text(
                    text = "Disable for hardware PTT devices",
                    style = typography.bodySmall,
                    color = colors.onSurfaceVariant
                )
            }
            // Only the integer passed to the updater sets this switch apart from the other
            // toggles.
            DpadSwitch(
                checked = settings.showPttButton,
                onCheckedChange = remember(onUpdate, settings) { AudioSettingsUpdater(onUpdate, settings, 3) }
            )
        }

        Divider(modifier = Modifier.padding(vertical = 8.dp))

        // PTT wake & focus toggle
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text("PTT Wake & Focus", style = typography.bodyMedium)
                Text(
                    text = "Wake screen and bring app to front on PTT press",
                    style = typography.bodySmall,
                    color = colors.onSurfaceVariant
                )
            }
            DpadSwitch(
                checked = settings.pttWakeFocus,
                onCheckedChange = remember(onUpdate, settings) { AudioSettingsUpdater(onUpdate, settings, 4) }
            )
        }

        Divider(modifier = Modifier.padding(vertical = 8.dp))

        // Hardware PTT key code
        Column(modifier = Modifier) {
            Text("Hardware PTT Key Code", style = typography.bodyMedium)
            // This state is remembered without keys, so it survives settings changes and only
            // resets when this composable leaves the composition. Both the hint text and the field
            // label read it.
            val isCapturing = remember { mutableStateOf(false) }
            Text(
                text = if (isCapturing.value)
                    "Press your PTT button now..."
                else
                    "Tap field then press HW PTT to auto-detect, or type code (0 = disabled)",
                style = typography.bodySmall,
                color = if (isCapturing.value) colors.primary else colors.onSurfaceVariant
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Keyed on the stored code, so a new code saved by any path replaces whatever the user
            // had typed. Codes of 0 or below show as an empty field, for example 0 gives "".
            val pttKeyText = remember(settings.pttKeyCode) {
                mutableStateOf(if (settings.pttKeyCode > 0) settings.pttKeyCode.toString() else "")
            }

            // Symbolic name of the configured key code
            val keySymbolic = if (settings.pttKeyCode > 0) {
                // Any exception from the lookup leaves keySymbolic empty, which removes the
                // supporting text under the field.
                try { KeyEvent.keyCodeToString(settings.pttKeyCode) } catch (_: Exception) { "" }
            } else ""

            // Box pre-handles key events with the focus manager
            val focusManager = LocalFocusManager.current
            // Preview key events reach this Box before the text field's own onKeyEvent handler
            // runs. The focus handler therefore sees each key first and can consume it before
            // capture.
            Box(
                modifier = Modifier.onPreviewKeyEvent(FocusKeyHandler(focusManager))
            ) {
                OutlinedTextField(
                    value = pttKeyText.value,
                    onValueChange = remember(pttKeyText, settings, onUpdate) { SettingsFieldUpdater(settings, onUpdate, pttKeyText, 0) },
                    label = KeyCaptureLabel(isCapturing, 2),
                    placeholder = SettingsLambdas.keyCodePlaceholder,
                    supportingText = if (keySymbolic.isNotEmpty()) ({ Text(keySymbolic) }) else null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged(remember { FocusStateUpdater(isCapturing, 14) })
                        .onKeyEvent(
                            remember(pttKeyText, settings, onUpdate) { KeyCaptureHandler(onUpdate, settings, isCapturing, pttKeyText, 0) }
                        )
                )
            }
        }

        Divider(modifier = Modifier.padding(vertical = 8.dp))

        // Broadcast PTT intent action
        Column {
            Text("PTT Broadcast Intent", style = typography.bodyMedium)
            Text(
                text = "DOWN action for devices that use broadcast PTT (UP auto-derived)",
                style = typography.bodySmall,
                color = colors.onSurfaceVariant
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "Built-in: Zello, Android standard. Add custom if needed.",
                style = typography.bodySmall,
                color = colors.onSurfaceVariant.copy(alpha = 0.7f)
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Reset from settings.pttIntentDown whenever the stored action changes. Until then it
            // holds what the user is typing.
            val pttIntentText = remember(settings.pttIntentDown) {
                mutableStateOf(settings.pttIntentDown)
            }
            // The description comes from the live field text, not the saved setting, so it updates
            // as the user types. Blank text skips describeAction and leaves supportingText null.
            var builtIn = ""
            if (pttIntentText.value.isNotBlank()) {
                builtIn = PttBroadcastReceiver.describeAction(pttIntentText.value)
            }
            // The focus handler here is created anew on every recomposition, unlike the remembered
            // handlers in the key-code field.
            Box(
                modifier = Modifier.onPreviewKeyEvent(FocusKeyHandler(LocalFocusManager.current))
            ) {
                OutlinedTextField(
                    value = pttIntentText.value,
                    onValueChange = remember(pttIntentText, settings, onUpdate) { SettingsFieldUpdater(settings, onUpdate, pttIntentText, 1) },
                    label = SettingsLambdas.intentLabel,
                    placeholder = SettingsLambdas.intentPlaceholder,
                    supportingText = if (builtIn.isNotBlank()) ({ Text(builtIn) }) else null,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
