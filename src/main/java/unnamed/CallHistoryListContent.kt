/*
 * Composable body for the call history list. An empty list shows a dimmed "No history" message
 * instead of a list. Otherwise it shows a LazyColumn driven by the supplied listState, with rows
 * supplied by CallHistoryItems using callerNames and compactRows.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import mimedex.tetralink.data.model.CallHistoryEntry

class CallHistoryListContent(
    val items: List<CallHistoryEntry>,
    val listState: LazyListState,
    val horizontalPadding: Float,
    val itemSpacing: Float,
    val largeText: Boolean,
    val callerNames: Map<Long, String>,
    val compactRows: Boolean
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The empty case returns early, so listState is not attached to any list while there are
        // no items.
        if (items.isEmpty()) {
            Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // largeText picks 16 sp over 14 sp; the text is white at 60% alpha.
                Text(
                    "No history",
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = if (largeText) 16.sp else 14.sp
                )
            }
            return
        }
        // Floats become dp. PaddingValues with one value pads all four sides, so horizontalPadding
        // also sets the top and bottom inset.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues((horizontalPadding.toDouble()).dp),
            verticalArrangement = Arrangement.spacedBy((itemSpacing.toDouble()).dp),
            content = CallHistoryItems(items, callerNames, compactRows)
        )
    }
}
