package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first

private suspend fun <T> Flow<T>.collectWithSharingStarted(
    sharingStarted: SharingStarted,
    shared: MutableSharedFlow<T>,
    initialValue: Any?
) {
    when (sharingStarted) {
        SharingStarted.Eagerly -> {
            // Eagerly -> start collecting the upstream immediately
            collect(shared)
        }
        SharingStarted.Lazily -> {
            // Lazily -> wait for the first subscriber, then collect
            shared.subscriptionCount.first { it > 0 }
            collect(shared)
        }
        else -> {
            // Other strategies -> follow the commands derived from the subscription count
            sharingStarted.command(shared.subscriptionCount).distinctUntilChanged().collectLatest(
                { collectState(it, this, shared, initialValue as T) }
            )
        }
    }
}
