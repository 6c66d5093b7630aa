/*
 * Carries a session id, protocol id and payload, but equality and hash compare only the session
 * id's byte content and ignore protocolId and payload.
 */
package mimedex.tetralink.data.model

data class SdsTransferFrame(
    val sessionId: ByteArray,
    val protocolId: Int,
    val payload: ByteArray // The actual SDS payload
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SdsTransferFrame) return false
        return sessionId.contentEquals(other.sessionId)
    }

    override fun hashCode(): Int {
        return sessionId.contentHashCode()
    }
}
