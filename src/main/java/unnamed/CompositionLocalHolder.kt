package unnamed

import androidx.compose.runtime.compositionLocalOf

/**
 * With a null default, reading it outside a provider gives null rather than throwing.
 */
val LocalTabletRadioApp = compositionLocalOf<TabletRadioApp?> { null }
