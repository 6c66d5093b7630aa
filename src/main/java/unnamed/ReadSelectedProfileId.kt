/*
 * Returns the first selected profile id that the settings store emits.
 */
package unnamed

import kotlinx.coroutines.flow.first
import mimedex.tetralink.ui.MainViewModel

suspend fun readSelectedProfileId(viewModel: MainViewModel): Any? = viewModel.settingsStore.selectedProfileId.first()
