/*
 * Turns every cached contact into JSON while holding the cache mutex, then writes the whole string
 * to the callsign data store. Any exception is caught and ignored.
 */
package unnamed

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun saveCallsignCache(owner: CallsignCache) {
    try {
        val entriesArray = JSONArray()
        // The lock covers only the copy of cache values into JSON, not the data store write that
        // follows.
        owner.mutex.withLock {
            owner.cache.values.forEach { contact ->
                val contactJson = JSONObject().apply {
                    put("dmrId", contact.dmrId)
                    put("callsign", contact.callsign)
                    put("name", contact.name)
                    put("timestamp", contact.timestamp)
                }
                entriesArray.put(contactJson)
            }
        }

        val json = JSONObject().apply { put("entries", entriesArray) }

        // The data store is a Context extension declared inside CallsignCache
        with(owner) {
            // The result is stored under callsign_cache in the shape {"entries":[...]}.
            owner.context.callsignDataStore.edit { it[stringPreferencesKey("callsign_cache")] = json.toString() }
        }
    } catch (_: Exception) {
    }
}
