package unnamed

import android.content.Context
import java.io.File
import kotlinx.serialization.json.Json

class MessageStore(context: Context) {
    private val json = Json { ignoreUnknownKeys = true; prettyPrint = false }

    private val inboxFile: File
    private val sentFile: File

    init {
        val dir = File(context.filesDir, "sds")
        // mkdirs returns false, without throwing, when the directory exists or cannot be created.
        dir.mkdirs()
        inboxFile = File(dir, "inbox.json")
        sentFile = File(dir, "sent.json")
    }
}
