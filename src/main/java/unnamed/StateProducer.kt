/*
 * Feeds a produceState value from a flow only while the lifecycle is at least minStateToCollect,
 * restarting collection on the given context each time it re-enters that state.
 */
package unnamed

import androidx.compose.runtime.ProduceStateScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

suspend fun ProduceStateScope<Any?>.StateProducer(
    lifecycle: Lifecycle,
    minStateToCollect: Lifecycle.State,
    context: CoroutineContext,
    flow: Flow<Any?>,
) {
    lifecycle.repeatOnLifecycle(minStateToCollect) {
        withContext(context) { flow.collect { this@StateProducer.value = it } }
    }
}
