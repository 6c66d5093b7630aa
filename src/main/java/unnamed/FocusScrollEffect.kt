/*
 * Moves focus to a talk group in a lazy list by scrolling its index into view, pausing 40 ms, then
 * focusing that row's requester; an empty list focuses startFocus instead.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun scrollToFocus(
    navItems: List<TalkGroup>,
    startFocus: FocusRequester,
    listState: LazyListState,
    focusIndex: Int,
    navFocusRequesters: List<FocusRequester>
) {
    if (navItems.isEmpty()) {
        startFocus.requestFocus()
        return
    }
    listState.scrollToItem(focusIndex)
    delay(40)
    // Skips focus when focusIndex has no requester.
    navFocusRequesters.getOrNull(focusIndex)?.requestFocus()
}
