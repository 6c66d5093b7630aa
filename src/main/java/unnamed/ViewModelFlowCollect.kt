package unnamed

import mimedex.tetralink.ui.MainViewModel

/**
 * Result is untyped; callers must cast it themselves.
 */
suspend fun collectFlowValue(viewModel: MainViewModel): Any? = viewModel.settingsStore.current.collectValue()
