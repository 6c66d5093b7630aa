package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// The work LifecycleLaunchObserver launches on each start event, as repeatOnLifecycle's own: block
// runs under the mutex, so a new run starts only after the one before it has ended.
fun lockedRepeatBlock(mutex: Mutex, block: suspend CoroutineScope.() -> Unit): suspend CoroutineScope.() -> Unit =
    { mutex.withLock { coroutineScope(block) } }
