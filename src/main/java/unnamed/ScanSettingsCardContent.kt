/*
 * Renders the scan section of a settings card. A switch turns scanning on, and only while it is
 * on, a hold-timeout slider and one tappable priority row per talkgroup of the given profile
 * appear below it. Nothing is changed in place. Each control builds a changed copy of
 * AudioSettings or Profile and passes it to onSettingsChange or onProfileChange, so the displayed
 * values move only after the caller recomposes with the new objects. A null profile leaves the
 * priority heading and hint with no rows beneath them.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import mimedex.tetralink.data.model.AudioSettings
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.data.model.TgPriority

@Composable
fun ColumnScope.ScanSettingsCardContent(
    onSettingsChange: (AudioSettings) -> Unit,
    onProfileChange: (Profile) -> Unit,
    audioSettings: AudioSettings,
    profile: Profile?
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text("Enable Scan", style = MaterialTheme.typography.bodyMedium)
                Text(
                    "Cycle TGs, stop on activity, TX on active TG",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // The callback is remembered keyed on both the sink and the current settings, so it is
            // rebuilt whenever audioSettings changes. A stale capture would copy an old snapshot
            // and revert fields changed elsewhere.
            DpadSwitch(
                checked = audioSettings.scanEnabled,
                onCheckedChange = remember(onSettingsChange, audioSettings) {
                    { audioSettings.copy(scanEnabled = it).also(onSettingsChange) }
                }
            )
        }

        // Hiding these controls when scanning is off does not reset scanTimeoutSeconds or
        // tgPriorities. The values are kept and reappear unchanged when the switch is turned back
        // on.
        if (audioSettings.scanEnabled) {
            Divider()

            // Read as interior stops, 22 steps split the 115-second span from 5 to 120 into 23
            // gaps of 5 s (5, 10, …, 120). toInt truncates any fractional value before it is
            // stored.
            DpadSlider(
                label = "Hold Timeout",
                value = audioSettings.scanTimeoutSeconds.toFloat(),
                onValueChange = remember(onSettingsChange, audioSettings) {
                    { audioSettings.copy(scanTimeoutSeconds = it.toInt()).also(onSettingsChange) }
                },
                valueRange = 5f..120f,
                steps = 22,
                content = { Text("${it.toInt()}s") }
            )

            Divider()

            Text("TalkGroup Priorities", style = MaterialTheme.typography.bodyMedium)
            Text(
                "Tap to cycle: Normal → + Medium → ++ High → X Ignore",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            profile?.let { prof ->
                val gssis = prof.getGssiList()
                if (gssis.isEmpty()) {
                    Text(
                        "No TalkGroups configured in selected profile",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.error
                    )
                } else {
                    // Each row reads its priority at composition time, and the click handler below
                    // closes over that value, so a tap cycles from what is currently shown.
                    gssis.forEach { gssi ->
                        val priority = prof.getTgPriority(gssi)
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(8.dp))
                                .clickable {
                                    // Advance to the next priority in the order shown in the hint text
                                    val next = when (priority) {
                                        TgPriority.NORMAL -> TgPriority.MEDIUM
                                        TgPriority.MEDIUM -> TgPriority.HIGH
                                        TgPriority.HIGH -> TgPriority.IGNORE
                                        TgPriority.IGNORE -> TgPriority.NORMAL
                                    }
                                    // Adding the pair yields a new map that replaces any existing
                                    // entry under this gssi's string key. The enum ordinal is what
                                    // gets stored, so reordering TgPriority's constants would
                                    // change the meaning of saved priorities.
                                    onProfileChange(prof.copy(tgPriorities = prof.tgPriorities + (gssi.toString() to next.ordinal)))
                                }
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                "TG $gssi",
                                style = MaterialTheme.typography.bodyMedium,
                                modifier = Modifier.weight(1f)
                            )
                            Text(
                                when (priority) {
                                    TgPriority.HIGH -> "++ High"
                                    TgPriority.MEDIUM -> "+ Medium"
                                    TgPriority.NORMAL -> "Normal"
                                    TgPriority.IGNORE -> "X Ignore"
                                },
                                style = MaterialTheme.typography.bodyMedium,
                                color = when (priority) {
                                    TgPriority.HIGH -> MaterialTheme.colorScheme.error
                                    TgPriority.MEDIUM -> MaterialTheme.colorScheme.primary
                                    TgPriority.NORMAL -> MaterialTheme.colorScheme.onSurfaceVariant
                                    TgPriority.IGNORE -> MaterialTheme.colorScheme.onSurfaceVariant.copy(
                                        alpha = 0.4f
                                    )
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
