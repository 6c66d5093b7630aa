/*
 * Models call-control messages as a closed set of variants, each carrying a session id plus its
 * own numeric fields. Because the class is sealed, a `when` over it must cover every subclass or
 * add an else branch.
 */
package mimedex.tetralink.data.model

sealed class CallControlMessage {
    /**
     * Every variant overrides this, so callers can read the session id without checking the
     * subtype. Generated equals and hashCode compare this array by identity, not by content.
     */
    abstract val sessionId: ByteArray

    data class GroupTx(
        override val sessionId: ByteArray,
        val sourceIssi: Long,
        val destGssi: Long,
        val priority: Int,
        val accessPriority: Int,
        val speechService: Int
    ) : CallControlMessage()

    data class CircularCall(
        override val sessionId: ByteArray,
        val callStateType: Int,
        val sourceIssi: Long,
        val destIssi: Long,
        val duplex: Int,
        val method: Int,
        val ownership: Int,
    ) : CallControlMessage()

    data class SimplexGranted(
        override val sessionId: ByteArray,
        val grant: Int,
        val permission: Int,
    ) : CallControlMessage()

    /**
     * Has the same fields as SimplexGranted, so only the subclass type tells the two apart.
     */
    data class SimplexIdle(
        override val sessionId: ByteArray,
        val grant: Int,
        val permission: Int,
    ) : CallControlMessage()

    data class GroupIdle(
        override val sessionId: ByteArray,
        val cause: Int,
    ) : CallControlMessage()

    data class ShortTransfer(
        override val sessionId: ByteArray,
        val sourceIssi: Long,
        val destIssi: Long,
    ) : CallControlMessage()

    /**
     * Holds only a numeric type next to the session id, with no other decoded fields.
     */
    data class Unknown(
        override val sessionId: ByteArray,
        val type: Int,
    ) : CallControlMessage()
}
