package mimedex.tetralink.data.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Represents a single entry in the call history
 */
data class CallHistoryEntry(
    /**
     * Unique ID for this entry
     */
    val id: String = UUID.randomUUID().toString(),

    /**
     * The ISSI (subscriber ID) of the originating station
     */
    val sourceIssi: Long,

    /**
     * Callsign of the originating station
     */
    val sourceCallsign: String,

    /**
     * The GSSI (group ID) of the destination group
     */
    val destinationGssi: Long,

    /**
     * Timestamp (in milliseconds) of when the transmission occurred
     */
    val timestamp: Long = System.currentTimeMillis(),

    /**
     * Duration of the transmission in seconds
     */
    val durationSeconds: Int,

    /**
     * True if the radio transmitted, false if it received
     */
    val wasTx: Boolean,

    /**
     * Type of call (group or private)
     */
    val callType: CallType = CallType.GROUP
) {
    enum class CallType {
        GROUP, PRIVATE_SIMPLEX, PRIVATE_DUPLEX, PRIVATE_MISSED
    }

    /**
     * Returns the formatted duration as MM:SS
     */
    fun getFormattedDuration(): String {
        // Minutes are not capped at 59, so 3725 seconds gives "62:05". A negative duration gives a
        // negative seconds part: -5 gives "00:-5".
        val minutes = durationSeconds / 60
        val seconds = durationSeconds % 60
        // Uses the default locale, so the digits follow the device's number format.
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Returns the formatted time of the transmission
     */
    fun getFormattedTime(): String {
        val date = Date(timestamp)
        // Formats in the device's default time zone on a 24-hour clock and drops the date.
        return SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            .format(date)
    }
}
