/*
 * Returns a composable ColumnScope block that lays out one profile as a padded row. The row holds
 * a focusable area with a radio button and the profile's text lines, followed by edit and delete
 * icon buttons. The area writes its focus into isFocusedState through onFocusChanged and reads it
 * back to pick its border, so each focus change recomposes it. Enter keys and clicks on the area
 * both route to onSelect.
 */
package unnamed

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp
import mimedex.tetralink.data.model.Profile

/**
 * Builds the card body for a ColumnScope. isFocusedState holds whether the row has focus, while
 * selected drives the radio button; they are independent.
 */
fun ProfileCardContent(
    onSelect: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    isFocusedState: MutableState<Boolean>,
    selected: Boolean,
    profile: Profile
): @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().focusGroup().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Modifier order matters here. onFocusChanged sits before focusable so it observes that
        // focus target. clip precedes clickable so the press indication stays inside the 8dp
        // rounded shape. The final padding insets the content within the border. weight(1f) lets
        // this area take the width left over after the two icon buttons.
        val rowModifier = Modifier
            .weight(1.0f)
            .heightIn(min = 56.dp)
            .clip(RoundedCornerShape(8.dp))
            .onFocusChanged { state ->
                isFocusedState.value = state.isFocused
            }
            .focusable()
            .onKeyEvent(EnterKeyHandler(onSelect) as (KeyEvent) -> Boolean)
            .clickable(onClick = onSelect)
            .then(
                if (isFocusedState.value) {
                    // The border shows focus, not selection, because it reads isFocusedState.
                    Modifier.border(2.dp, DpadBorderColor, RoundedCornerShape(8.dp))
                } else {
                    // An empty Modifier leaves the chain unchanged while the area is unfocused, so
                    // no border is drawn.
                    Modifier
                }
            )
            .padding(8.dp)
        Row(
            modifier = rowModifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // onClick is null, so the radio button only shows state. Selection comes from the
            // surrounding area's click and key handlers.
            RadioButton(
                selected = selected,
                onClick = null,
                modifier = Modifier.focusProperties(FocusLambdas.radioButtonFocusProperties)
            )
            Spacer(Modifier.width(8.dp))
            Column(verticalArrangement = Arrangement.Top) {
                Text(text = profile.name, style = MaterialTheme.typography.titleMedium)
                Text(
                    text = "ISSI: " + profile.issi,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // Server and port are joined with a colon into a single line.
                Text(
                    text = "${profile.server}:${profile.port}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // The group line is left out entirely when gssi is empty, so the card is one line
                // shorter.
                if (profile.gssi.length > 0) {
                    Text(
                        text = "Group: " + profile.gssi,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }
        // Separates the selectable area from the icon buttons.
        Spacer(Modifier.width(8.dp))
        // The edit and delete buttons lie outside rowModifier, so their clicks go to onEdit and
        // onDelete rather than onSelect.
        DpadIconButton(
            onClick = onEdit,
            content = SettingsLambdas.editIconContent
        )
        DpadIconButton(
            onClick = onDelete,
            content = SettingsLambdas.deleteIconContent
        )
    }
}
