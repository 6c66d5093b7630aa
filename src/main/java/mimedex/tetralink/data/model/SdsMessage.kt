package mimedex.tetralink.data.model

import android.util.Base64
import java.util.UUID
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class SdsMessage(
    val id: String = UUID.randomUUID().toString(), // Уникальный ID
    val fromIssi: Long,
    val toIssi: Long,
    val text: String,
    val timestamp: Long = System.currentTimeMillis(),
    val direction: Direction,
    val status: Status = Status.PENDING,
    val sessionIdBase64: String? = null // ID сессии, в формате Base64
) {
    /**
     * Not serialized; rebuilt from sessionIdBase64, with malformed Base64 giving null rather than
     * throwing.
     */
    @Transient
    val sessionId: ByteArray? = sessionIdBase64?.let {
        try {
            Base64.decode(it, Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
    }

    enum class Direction { INCOMING, OUTGOING }
    enum class Status { PENDING, SENT, DELIVERED, FAILED }

    /**
     * Id and status count: a copy with a new status (a delivery report) differs from the original,
     * so a StateFlow holding the list takes it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SdsMessage) return false
        return id == other.id && status == other.status
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object {
        /**
         * NO_WRAP matches the decoding above and produces no line breaks.
         */
        fun encodeSessionId(sessionId: ByteArray?): String? {
            return sessionId?.let { Base64.encodeToString(it, Base64.NO_WRAP) }
        }
    }
}
