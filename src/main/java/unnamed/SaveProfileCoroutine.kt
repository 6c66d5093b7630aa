package unnamed

import androidx.datastore.preferences.core.edit
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.ui.MainViewModel

internal suspend fun saveProfile(model: MainViewModel, profile: Profile) {
    // All fields go in one DataStore edit, so readers never see a mix of old and new profile
    // values.
    model.settingsStore.context.properties.edit {
        it[KEY_SELECTED_PROFILE_ID] = profile.id
        it[KEY_ACTIVE_PROFILE_NAME] = profile.name
        it[KEY_ACTIVE_SERVER] = profile.server
        it[KEY_ACTIVE_USERNAME] = profile.username
        it[KEY_ACTIVE_PASSWORD] = profile.password
        it[KEY_TALK_GROUP] = profile.talkGroup
        it[KEY_INGEST_SUBSCRIBER_ID] = profile.ingestSubscriberId
        it[KEY_TRANSMIT_SUBSCRIBER_ID] = profile.transmitSubscriberId
        it[KEY_OPUS_BITRATE] = profile.opusBitrate
    }
}
