/*
 * Supplies the application object to composables; null unless something provides it.
 */
package unnamed

import androidx.compose.runtime.compositionLocalOf
import mimedex.tetralink.TetraRoIPApplication

val LocalTabletRadioApp = compositionLocalOf<TetraRoIPApplication?> { null }
