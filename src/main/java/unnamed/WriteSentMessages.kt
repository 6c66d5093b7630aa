package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TetraCallController.writeSentMessages() {
    val wifiHelper = this.wifiHelper
    // Snapshot taken before switching threads, so later updates are not written.
    val marks = pendingStateFlow.value
    withContext(Dispatchers.IO) {
        wifiHelper.writeMessages(wifiHelper.sentFile, marks)
    }
}
