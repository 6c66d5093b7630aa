/*
 * Runs block on every entry into state by delegating to repeatOnLifecycle, using this scope to
 * launch it.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.launchLifecycle(
    lifecycle: Lifecycle,
    state: Lifecycle.State,
    block: suspend CoroutineScope.() -> Unit
) {
    // Lifecycle observers must be added and removed on the main thread, so the work switches to
    // the main dispatcher first.
    withContext(Dispatchers.Main.immediate) {
        repeatOnLifecycle(lifecycle, state, this@launchLifecycle, block)
    }
}
