/*
 * Pairs a session id with source and destination ISSIs; two instances are equal and hash alike
 * whenever their session id bytes match.
 */
package mimedex.tetralink.data.model

data class ShortTransferMessage(
    val sessionId: ByteArray,
    val sourceIssi: Long,
    val destIssi: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShortTransferMessage) return false
        return sessionId.contentEquals(other.sessionId)
    }

    override fun hashCode(): Int {
        return sessionId.contentHashCode()
    }
}
