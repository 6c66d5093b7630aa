package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun scrollToFocus(
    navItems: List<TalkGroup>,
    startFocus: FocusRequester,
    listState: LazyListState,
    startReg: Int,
    navFocusRequesters: List<FocusRequester>
) {
    if (navItems.isEmpty()) {
        startFocus.requestFocus()
        return
    }
    listState.scrollToItem(startReg)
    // Gives the scrolled-to item time to be laid out before focusing it.
    delay(40)
    // Skips focus when startReg has no requester.
    navFocusRequesters.getOrNull(startReg)?.requestFocus()
}
