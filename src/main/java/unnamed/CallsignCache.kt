package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * CallsignCache — DMR ID to Callsign resolution cache
 *
 * Keeps looked-up entries in a bounded, access-ordered map guarded by a
 * mutex, and persists them to DataStore Preferences.
 *
 * Cache key format:  DMR ID (Long)
 *
 * @param context Android application context (for DataStore).
 */
/**
 * Only one active DataStore may use the "callsign_cache" file in a process, so the delegate is
 * declared once at top level and every CallsignCache shares it.
 */
internal val Context.callsignDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "callsign_cache"
)

class CallsignCache(val context: Context) {

    /**
     * Arguments follow LinkedHashMap (initial capacity, load factor, access order); with access
     * order a read also reorders, so reads take the mutex too.
     */
    val cache = CallsignLruMap<Long, CallsignEntry>(500, 0.75f, true)
    val mutex = Mutex()
    /**
     * SupervisorJob keeps one failed load or save from cancelling later launches.
     */
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * newBuilder shares the base client's pool and dispatcher; only timeouts (5 s each) and
     * redirects differ.
     */
    @JvmField
    val httpClient = BrewConnection.httpClient.newBuilder()
        .connectTimeout(5000, TimeUnit.MILLISECONDS)
        .readTimeout(5000, TimeUnit.MILLISECONDS)
        .followRedirects(true)
        .build()

    init {
        // Loading runs in the background; lookups before it finishes see an empty cache and fetch.
        scope.launch { loadCache() }
    }

    /**
     * Loads the cached callsign entries from DataStore Preferences on startup.
     * Clears the existing cache before loading to avoid duplicates; entries fetched before the
     * load finished are put back over the stored ones.
     */
    suspend fun loadCache() {
        try {
            val json = context.callsignDataStore.data.first().let { prefs ->
                prefs[stringPreferencesKey("callsign_cache")]
            } ?: return
            val obj = JSONObject(json)
            // A missing dmrId or callsign throws mid-loop; entries read before it stay cached.
            val entries = obj.getJSONArray("entries")
            mutex.withLock {
                val fetched = cache.toMap()
                cache.clear()
                for (i in 0 until entries.length()) {
                    val e = entries.getJSONObject(i)
                    val dmrId = e.getLong("dmrId")
                    // Absent name becomes empty; absent timestamp becomes the load time.
                    cache[dmrId] = CallsignEntry(
                        dmrId = dmrId,
                        callsign = e.getString("callsign"),
                        name = e.optString("name", ""),
                        timestamp = e.optLong("timestamp", System.currentTimeMillis())
                    )
                }
                cache.putAll(fetched)
            }
        } catch (_: Exception) {
            // Cache read/parse failure is non-fatal — the entry is fetched
            // again on the next miss.
        }
    }

    /**
     * Look up an entry by DMR ID. Checks the cache first, then fetches it
     * on a background dispatcher if not found. A fetched entry is cached.
     *
     * @param dmrId The subscriber ID to look up.
     * @return The entry's label, or null if lookup failed.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun findByDmrId(dmrId: Long): String? {
        // Check cache first
        val cached = mutex.withLock { cache[dmrId] }
        // A hit returns without any network request.
        if (cached != null) return cached.label()

        // Fetch on a background dispatcher
        val entry = withContext(Dispatchers.Default) {
            // A null result caches nothing, so the next call for this ID fetches again.
            (DmrUserFetcher(dmrId, null, this@CallsignCache) as suspend CoroutineScope.() -> CallsignEntry?)(this)
        } ?: return null

        // Cache the result
        mutex.withLock {
            cache[dmrId] = entry
        }

        // Persist async — don't block the caller
        scope.launch { saveCallsignCache(this@CallsignCache) }

        // Concurrent misses for one ID each fetch; the last write wins.
        return entry.label()
    }

    /** The label for the id (cache, else a lookup) handed to the callback; null when none is found. */
    @Suppress("UNCHECKED_CAST")
    suspend fun requestContactName(dmrId: Long, callback: (String?) -> Unit) {
        coroutineScope {
            (CacheEntryLoader(this@CallsignCache, callback as (Any?) -> Unit, dmrId, null) as suspend CoroutineScope.() -> Unit)(this)
        }
    }
}
