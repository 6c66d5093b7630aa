package unnamed

import kotlinx.coroutines.CoroutineScope
import mimedex.tetralink.MainActivity

suspend fun CoroutineScope.collectPttWakeEvents(activity: MainActivity) {
    // Runs until the surrounding scope is cancelled: pttWakeEventFlow never completes.
    activity.viewModel.pttWakeEventFlow.collect(PttWakeEventCollector(activity))
}
