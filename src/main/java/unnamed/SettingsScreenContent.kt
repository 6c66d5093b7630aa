/*
 * Lays out the settings screen as one padded, vertically scrolling list whose items come from
 * SettingsListContent. This composable only places the list. The profiles, audio settings, editing
 * state and every callback go straight through to it, so item behaviour lives in that content
 * builder. State changes live there and in the caller that owns the MutableState values.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import mimedex.tetralink.data.model.AudioSettings
import mimedex.tetralink.data.model.Profile

@Composable
fun SettingsScreenContent(
    modifier: Modifier,
    items: List<Profile>,
    isDpad: Boolean,
    profile: Profile?,
    onSelect: (Profile) -> Unit,
    pendingState: MutableState<Profile?>,
    isEditingState: MutableState<Boolean>,
    onCheckProfile: (Profile) -> Unit,
    audioSettings: AudioSettings,
    onAudioSettingChange: (AudioSettings) -> Unit,
    onDeleteProfile: (Profile) -> Unit,
    isRegistered: Boolean,
    activeProfileId: String,
    onScanEnabledChange: (Boolean) -> Unit,
    padding: PaddingValues,
) {
    // The padding argument is applied outside the list. contentPadding adds another 16 dp inside
    // the scrolled area, and items are spaced 16 dp apart.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(padding),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        content = SettingsListContent(
            items,
            isDpad,
            profile,
            onSelect,
            pendingState,
            isEditingState,
            onCheckProfile,
            audioSettings,
            onAudioSettingChange,
            onDeleteProfile,
            isRegistered,
            activeProfileId,
            onScanEnabledChange,
        ),
    )
}
