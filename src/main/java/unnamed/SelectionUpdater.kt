package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.ui.MainViewModel

class SelectionUpdater(
    private val viewModel: MainViewModel,
    private val profile: Profile
) {
    private suspend fun update() {
        // The saved index is read on the default dispatcher before connecting.
        val savedIndex = withContext(Dispatchers.Default) {
            SavedIndexLoader(viewModel, profile).invoke()
        }
        val radio = viewModel.radio
        radio.connect(profile)
        // A saved index of 0 or below, or one outside the current scan list, leaves the scan
        // position and active GSSI untouched.
        if (savedIndex > 0) {
            val scanList = radio.scanList.value
            if (scanList.isNotEmpty() && savedIndex in scanList.indices) {
                // Through selectScanTg, so a session that registered before this point moves its
                // affiliation to the saved group too.
                radio.selectScanTg(savedIndex)
            }
        }
    }

    suspend operator fun invoke() {
        update()
    }
}
