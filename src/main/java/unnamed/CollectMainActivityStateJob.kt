package unnamed

import kotlinx.coroutines.CoroutineScope
import mimedex.tetralink.MainActivity

private suspend fun CoroutineScope.collectMainActivityStateJob(activity: MainActivity) {
    // Runs until channelFlow completes or the surrounding scope is cancelled.
    activity.viewModel.channelFlow.collect(ChannelStateCollector(activity))
}
