/*
 * Holds one call's session, parties, state and timing; identity rests on the session ID bytes
 * alone, and duration is recomputed from the wall clock on every read.
 */
package mimedex.tetralink.data.model

data class CallInfo(
    val sessionId: ByteArray,
    val sourceIssi: Long,
    val destinationGssi: Long,
    val callsign: String = "",
    val state: CallState = CallState.IDLE,
    val startTimeMs: Long = System.currentTimeMillis(),
    val priority: Int = 0,
    val isTx: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallInfo) return false
        // Only the session ID's contents count, so a copy with a different state or flag still
        // compares equal.
        return sessionId.contentEquals(other.sessionId)
    }

    override fun hashCode(): Int = sessionId.contentHashCode()

    val durationSeconds: Int
        get() = ((System.currentTimeMillis() - startTimeMs) / 1000).toInt()

    val formattedDuration: String
        get() {
            val total = durationSeconds
            val mins = total / 60
            val secs = total % 60
            // Minutes are not capped, so 125 s gives "02:05" and 6000 s gives "100:00".
            return "%02d:%02d".format(mins, secs)
        }
}
