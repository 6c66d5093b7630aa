package mimedex.tetralink.data.model

import java.util.UUID

/**
 * Named configuration profile with credentials and network settings.
 */
data class Profile(
    val id: String = UUID.randomUUID().toString(),
    val name: String = "Default",
    val issi: String = "",
    val password: String = "",
    val mni: String = "901 9999",
    val server: String = "core.tetrapack.online",
    val port: Int = 443,
    /** Comma-separated GSSI talk groups */
    val gssi: String = "",
    val callsign: String = "",
    val isDefault: Boolean = false,
    /** Per-TG priority ordinal, keyed by the GSSI as a string */
    val tgPriorities: Map<String, Int> = emptyMap()
) {
    /** MNI with all spaces removed */
    fun getFullMni(): String = mni.replace(" ", "")

    /** ISSI for network registration: at most the first 7 digits */
    fun getNetworkIssi(): String = if (issi.length > 7) issi.take(7) else issi

    /** Get USER_AGENT string */
    fun getUserAgent(): String = "TETRALink/1.1.5.1"

    /** Parse comma-separated GSSI values */
    fun getGssiList(): List<Long> =
        gssi.split(",")
            .mapNotNull { it.trim().toLongOrNull() }
            .filter { it > 0 }
            .distinct()

    /** Number of configured talk groups */
    fun getTalkGroupCount(): Int = getGssiList().size

    /** Get priority for a specific GSSI (ordinal 0 if not set) */
    fun getTgPriority(gssi: Long): TgPriority =
        TgPriority.fromOrdinal(tgPriorities[gssi.toString()] ?: 0)
}
