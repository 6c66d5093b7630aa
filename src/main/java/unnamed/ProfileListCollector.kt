package unnamed

import kotlinx.coroutines.flow.FlowCollector
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.ui.MainViewModel

/**
 * Publishes each stored profile list to the view model, and as the current profile the one
 * selected in the store when the list comes, else the one with [selectedId], read at start (the
 * first profile when none matches).
 */
class ProfileListCollector(
    private val viewModel: MainViewModel,
    private val selectedId: Any?,
) : FlowCollector<List<Profile>> {
    override suspend fun emit(value: List<Profile>) {
        val selected = readSelectedProfileId(viewModel) ?: selectedId
        viewModel.profileListState.value = value
        viewModel.profileState.value = value.firstOrNull { it.id == selected } ?: value.firstOrNull()
    }
}
