package unnamed

/**
 * One radioid.net result: the callsign and first name for a DMR id, with the time it was fetched.
 */
data class CallsignEntry(
    val dmrId: Long,
    val callsign: String,
    val name: String,
    val timestamp: Long
) {
    /** The text shown for the caller: the callsign, then the name when there is one. */
    fun label(): String = if (name.isEmpty()) callsign else "$callsign $name"
}
