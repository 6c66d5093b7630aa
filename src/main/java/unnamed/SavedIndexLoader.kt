/*
 * Reads the index saved for a profile as the first value of savedIndexFlow over the settings
 * DataStore, looked up by the profile's id.
 */
package unnamed

import kotlinx.coroutines.flow.first
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.ui.MainViewModel

class SavedIndexLoader(
    private val viewModel: MainViewModel,
    private val profile: Profile
) {
    private suspend fun load(): Int {
        val store = viewModel.settingsStore
        val id = profile.id
        // first() suspends for one value, then stops collecting.
        return savedIndexFlow(store.context.dataStore.data, store, id, 0).first()
    }

    suspend operator fun invoke(): Int {
        return load()
    }
}
