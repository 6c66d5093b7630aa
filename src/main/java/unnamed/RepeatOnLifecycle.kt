/*
 * Suspends while a LifecycleLaunchObserver is registered, handing it the start event and paired
 * stop event for state (STARTED maps to ON_START and ON_STOP), along with the scope, block, a new
 * Mutex and the waiting continuation. If the lifecycle is already DESTROYED, it returns without
 * registering anything.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex

suspend fun repeatOnLifecycle(
    lifecycle: Lifecycle,
    state: Lifecycle.State,
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit
) {
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
    val startEvent = when (state) {
        Lifecycle.State.CREATED -> Lifecycle.Event.ON_CREATE
        Lifecycle.State.STARTED -> Lifecycle.Event.ON_START
        Lifecycle.State.RESUMED -> Lifecycle.Event.ON_RESUME
        else -> null
    }
    val stopEvent = when (state) {
        Lifecycle.State.CREATED -> Lifecycle.Event.ON_DESTROY
        Lifecycle.State.STARTED -> Lifecycle.Event.ON_STOP
        Lifecycle.State.RESUMED -> Lifecycle.Event.ON_PAUSE
        else -> null
    }
    // Filled in by the observer so the finally block can undo its work.
    val launchedJob = Ref.ObjectRef<Job?>()
    val observer = Ref.ObjectRef<LifecycleEventObserver?>()
    try {
        return suspendCancellableCoroutine { cont ->
            val innerObserver = LifecycleLaunchObserver(
                startEvent, launchedJob, scope, stopEvent, cont, Mutex(), block as Function2<Any?, Any?, Any?>
            )
            observer.element = innerObserver
            lifecycle.addObserver(innerObserver)
        }
    } finally {
        launchedJob.element?.cancel()
        observer.element?.let { lifecycle.removeObserver(it) }
    }
}
