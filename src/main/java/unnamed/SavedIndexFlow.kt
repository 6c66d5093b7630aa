package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The saved talkgroup index of profile [id] in [data], or [default] when none is saved.
 */
fun savedIndexFlow(data: Flow<Preferences>, store: SettingsDataStore, id: String, default: Int): Flow<Int> =
    data.map { it[store.profileIndexKey(id)] ?: default }
