/*
 * Shows the auto-answer controls for the given audio settings in a full-width elevated card,
 * passing both the settings and the change callback on to AutoAnswerSection.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import mimedex.tetralink.data.model.AudioSettings

@Composable
internal fun AudioSettingsItemContent(
    settings: AudioSettings,
    callback: (AudioSettings) -> Unit
) {
    ElevatedCard(modifier = Modifier.fillMaxWidth()) {
        AutoAnswerSection(settings, callback)
    }
}
