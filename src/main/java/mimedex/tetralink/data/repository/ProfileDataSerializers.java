/*
 * Exposes the ProfileData serializer by delegating to its companion object.
 */
package mimedex.tetralink.data.repository;

import kotlinx.serialization.KSerializer;

public final class ProfileDataSerializers {
    public final KSerializer<ProfileData> serializer() {
        return ProfileData.Companion.serializer();
    }
}
