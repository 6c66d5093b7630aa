/*
 * Declares one Preferences DataStore on every Context, stored under the name tetra_roip_prefs.
 */
package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "tetra_roip_prefs")
