package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TetraCallController.copyFiles() {
    val wifiHelper = this.wifiHelper
    // File reads run off the caller's thread; inbox loads before the sent file.
    listenStateFlow.value = withContext(Dispatchers.IO) {
        readMessagesIfPresent(wifiHelper.inboxFile, wifiHelper)
    }
    pendingStateFlow.value = withContext(Dispatchers.IO) {
        readMessagesIfPresent(wifiHelper.sentFile, wifiHelper)
    }
}
