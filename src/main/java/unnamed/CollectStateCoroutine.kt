/*
 * Collects the view model's event flow until the calling coroutine is cancelled, writing each
 * emitted value into the given Compose state as a profile list, so the UI recomposes on every
 * emission.
 */
package unnamed

import androidx.compose.runtime.MutableState
import mimedex.tetralink.ui.MainViewModel
import kotlinx.coroutines.flow.FlowCollector
import mimedex.tetralink.data.model.Profile

internal suspend fun collectState(viewModel: MainViewModel, state: MutableState<List<Profile>>) {
            viewModel.eventFlow.collect(object : FlowCollector<Any?> {
                override suspend fun emit(it: Any?) {
                    state.value = it as List<Profile>
                }
            })
        }
