/*
 * Holds profile settings in a form kotlinx.serialization can encode, and toProfile converts them
 * to the Profile model.
 */
package mimedex.tetralink.data.repository

import kotlinx.serialization.Serializable
import mimedex.tetralink.data.model.Profile

/**
 * Decoding input that lacks tgPriorities yields an empty map through its default value.
 */
@Serializable
data class ProfileData(
    val id: String,
    val name: String,
    val issi: String,
    val password: String,
    val mni: String,
    val server: String,
    val port: Int,
    val gssi: String,
    val callsign: String,
    val isDefault: Boolean,
    val tgPriorities: Map<String, Int> = emptyMap()
) {
    /**
     * Arguments are passed by position, so their order must match the parameter order of Profile's
     * constructor.
     */
    fun toProfile() = Profile(
        id,
        name,
        issi,
        password,
        mni,
        server,
        port,
        gssi,
        callsign,
        isDefault,
        tgPriorities
    )
}
