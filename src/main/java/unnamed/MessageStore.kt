package unnamed

import android.content.Context
import java.io.File
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import mimedex.tetralink.data.model.SdsMessage

class MessageStore(context: Context) {
    private val json = Json { ignoreUnknownKeys = true; prettyPrint = false }

    val inboxFile: File
    val sentFile: File

    init {
        val dir = File(context.filesDir, "sds")
        // mkdirs returns false, without throwing, when the directory exists or cannot be created.
        dir.mkdirs()
        inboxFile = File(dir, "inbox.json")
        sentFile = File(dir, "sent.json")
    }

    /**
     * Replaces the file's content with the list as JSON. Saves run on several threads (a send's and
     * its report's): they take turns with each other and with reads, so no file holds two lists.
     */
    @Synchronized
    fun writeMessages(file: File, messages: List<SdsMessage>) {
        file.writeText(json.encodeToString(ListSerializer(SdsMessage.serializer()), messages))
    }

    @Synchronized
    fun readMessages(file: File): List<SdsMessage> {
        return json.decodeFromString(ListSerializer(SdsMessage.serializer()), file.readText())
    }
}

/** The messages saved in the file; none while it does not exist yet. */
fun readMessagesIfPresent(file: File, store: MessageStore): List<SdsMessage> {
    return if (file.exists()) store.readMessages(file) else emptyList()
}
