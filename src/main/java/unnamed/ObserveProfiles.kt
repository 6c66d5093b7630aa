/*
 * Reads the stored selected profile id once on Dispatchers.Default, then passes each profile list
 * to a collector seeded with that id.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mimedex.tetralink.ui.MainViewModel

suspend fun MainViewModel.observeProfiles() {
    val storedSelectedId = withContext(Dispatchers.Default) {
        readSelectedProfileId(this@observeProfiles)
    }
    settingsStore.profiles.collect(
        ProfileListCollector(this, storedSelectedId)
    )
}
