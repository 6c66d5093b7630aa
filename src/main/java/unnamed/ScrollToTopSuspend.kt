/*
 * Jumps a lazy list at once to its first item, only when target is non-null.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToTop(target: String?, listState: LazyListState) {
    if (target != null) {
        listState.scrollToItem(0)
    }
}
