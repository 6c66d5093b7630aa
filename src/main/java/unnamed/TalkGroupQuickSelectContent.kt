/*
 * Draws the body of a talk-group picker: a header, then either an empty-state message or a
 * bounded, scrollable list of talk groups, and finally a Done button aligned to the end. The
 * caller owns all selection state. It passes in selectedIndex, the list scroll state and the focus
 * requester, and it receives choices through onSelect and onDone, so this composable keeps no
 * state of its own. A second function forwards the radio's transmit flag into the view model for
 * as long as its coroutine runs.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import mimedex.tetralink.ui.MainViewModel

/**
 * Content for the TalkGroup quick-select dialog.
 * Displays a scrollable list of talk groups with keyboard/D-pad navigation.
 */
@Composable
fun TalkGroupQuickSelectContent(
    talkGroups: List<TalkGroup>,
    listState: LazyListState,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    filteredGroups: List<TalkGroup>,
    onDone: () -> Unit,
    focusRequester: FocusRequester,
) = Column(
    modifier = Modifier.padding(24.dp),
    verticalArrangement = Arrangement.spacedBy(16.dp),
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("Select TalkGroup", style = MaterialTheme.typography.headlineSmall)
        Text(
            "Use D-pad or keyboard to choose a TG/GSSI, then press Enter.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    // Emptiness is judged on talkGroups, while the rows come from filteredGroups. A non-empty
    // talkGroups with an empty filteredGroups therefore shows an empty list rather than this
    // message.
    if (talkGroups.isEmpty()) {
        Text(
            "No TalkGroups configured.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    } else {
        // The 360 dp cap keeps a long list from pushing the Done button out of view, and rows
        // beyond the cap scroll inside the list. Because listState comes from the caller, the
        // caller can scroll the selected row into view.
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 360.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // index is the position within filteredGroups. Both the comparison with selectedIndex
            // and the value passed to onSelect refer to that filtered list, not to talkGroups.
            itemsIndexed(filteredGroups) { index, talkGroup ->
                val isSelected = selectedIndex == index
                // focusable lets D-pad focus land on each row, and selectable sends a click on the
                // row to onSelect with this row's index. The selected row gets a primary-coloured
                // border, a faint primary tint and 4 dp of tonal elevation. Other rows get a faded
                // outline on a transparent background.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusable()
                        .selectable(
                            selected = isSelected,
                            onClick = { onSelect(index) },
                        ),
                    shape = MaterialTheme.shapes.small,
                    tonalElevation = if (isSelected) 4.dp else 0.dp,
                    border = BorderStroke(
                        1.dp,
                        if (isSelected) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.outline.copy(alpha = 0.4f),
                    ),
                    color = if (isSelected) MaterialTheme.colorScheme.primary.copy(alpha = 0.08f)
                    else Color.Transparent,
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                            Text(talkGroup.name, style = MaterialTheme.typography.titleMedium)
                            Text(
                                "GSSI ${talkGroup.gssi}",
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                        // Only the row whose index equals selectedIndex shows this label, so at
                        // most one row is marked at a time.
                        if (isSelected) {
                            Text(
                                "Selected",
                                style = MaterialTheme.typography.labelMedium,
                                color = MaterialTheme.colorScheme.primary,
                            )
                        }
                    }
                }
            }
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
    ) {
        // The caller's focusRequester is attached to this button, so the caller can move D-pad
        // focus straight to Done.
        DpadTextButton(onClick = onDone, focusRequester = focusRequester) {
            Text("Done")
        }
    }
}

/**
 * Collects the radio's PTT state and passes each change to the view model.
 */
suspend fun collectRadioPttState(viewModel: MainViewModel) {
    // A StateFlow forwards only changes of the transmit state, so applyRadioPttState is not called
    // twice with the same value. collect suspends until the calling coroutine is cancelled.
    viewModel.radio.isTransmitting
        .collect { viewModel.applyRadioPttState(it) }
}
