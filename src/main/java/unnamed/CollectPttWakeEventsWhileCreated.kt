package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import mimedex.tetralink.MainActivity

/**
 * Runs the activity's collection job each time its lifecycle reaches CREATED.
 */
suspend fun MainActivity.collectPttWakeEventsWhileCreated() {
    // Restarts the job after each drop below CREATED; suspends until the lifecycle is destroyed.
    lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
        collectPttWakeEvents(this@collectPttWakeEventsWhileCreated)
    }
}
