package mimedex.tetralink.data.model

data class PrivateCallInfo(
    val sessionId: ByteArray,
    val sourceIssi: Long,       // Who is calling
    val destIssi: Long,         // Who we're calling (for outgoing)
    val isDuplex: Boolean,
    val isOutgoing: Boolean,    // true if we initiated
    val state: CallState,
    val startTimeMs: Long = System.currentTimeMillis(),
    val hasFloor: Boolean = false
) {
    /**
     * Equality compares the session ID by content and every other field, so a copy with a changed
     * state or floor is a new value for the controller's StateFlow. The hash uses only the session ID.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrivateCallInfo) return false
        return sessionId.contentEquals(other.sessionId) && sourceIssi == other.sourceIssi && destIssi == other.destIssi &&
            isDuplex == other.isDuplex && isOutgoing == other.isOutgoing && state == other.state &&
            startTimeMs == other.startTimeMs && hasFloor == other.hasFloor
    }

    override fun hashCode(): Int = sessionId.contentHashCode()

    val durationSeconds: Int
        get() = ((System.currentTimeMillis() - startTimeMs) / 1000).toInt()

    val formattedDuration: String
        get() {
            val secs = durationSeconds
            val m = secs / 60
            val s = secs % 60
            // 3725 seconds gives "62:05"; minutes are not split into hours.
            return "%02d:%02d".format(m, s)
        }

    /** Remote party ISSI (the other person in the call) */
    val remoteIssi: Long
        get() = if (isOutgoing) destIssi else sourceIssi
}
