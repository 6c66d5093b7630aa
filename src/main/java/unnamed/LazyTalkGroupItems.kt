/*
 * Adds one card per talk-group GSSI to a lazy list and marks the card at selectedIndex with a
 * checked radio icon and primary tint. A click reports the card's index through onSelected. The
 * caller owns the selection and must feed it back in as selectedIndex. Each card takes the focus
 * requester at its own index, so focusRequesters must have at least as many entries as talkGroups.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RadioButtonChecked
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * D-pad selectable talk-group list; the selected entry is marked "Active".
 */
internal fun LazyListScope.TalkGroupItems(
    talkGroups: List<Long>,
    selectedIndex: Int,
    onSelected: (Int) -> Unit,
    focusRequesters: List<FocusRequester>
) {
    // idx drives both the selection check and the focus lookup; a selectedIndex outside the list,
    // such as -1, leaves every card unselected.
    itemsIndexed(talkGroups) { idx, gssi ->
        val isSelected = idx == selectedIndex
        // focusRequesters[idx] below throws if that list is shorter than talkGroups.
        DpadCard(
            selected = isSelected,
            onClick = { onSelected(idx) },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequesters[idx])
                .semantics {
                    // The icon has no description, so screen readers get the title text here and
                    // the selection state from the selected flag.
                    contentDescription = "TG $gssi"
                    selected = isSelected
                },
            shape = RoundedCornerShape(12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = if (isSelected) Icons.Filled.RadioButtonChecked
                    else Icons.Filled.RadioButtonUnchecked,
                    contentDescription = null,
                    tint = if (isSelected) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(Modifier.width(12.dp))
                // weight(1f) gives the text column the width left after the icon and spacer,
                // pushing the "Active" label to the row's end.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        "TG $gssi",
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.SemiBold
                    )
                    Text(
                        "GSSI $gssi",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                // Indexes are unique, so at most one card shows the label.
                if (isSelected) {
                    Text(
                        "Active",
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
    }
}
