package unnamed

import androidx.compose.runtime.MutableState
import mimedex.tetralink.data.model.AudioSettings

/**
 * Stores edited text and persists it into [settings]: mode 0 edits the PTT key code,
 * any other mode the PTT intent.
 */
class SettingsFieldUpdater(
    private val settings: AudioSettings,
    private val onPersist: (AudioSettings) -> Unit,
    private val text: MutableState<String>,
    private val mode: Int,
) : (String) -> Unit {
    fun saveValue(value: String) {
        when (mode) {
            0 -> {
                text.value = value
                // Unparseable text is saved as key code 0, while the field keeps the raw text the
                // user typed.
                val parsedValue = value.toIntOrNull() ?: 0
                // Saves only when the value differs from the settings captured at construction,
                // which avoids a write on every unchanged edit.
                if (parsedValue != settings.pttKeyCode) {
                    onPersist(settings.copy(pttKeyCode = parsedValue))
                }
            }
            else -> {
                text.value = value
                if (value != settings.pttIntentDown) {
                    onPersist(settings.copy(pttIntentDown = value))
                }
            }
        }
    }

    override fun invoke(value: String) {
        saveValue(value)
    }
}
