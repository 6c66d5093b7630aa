package unnamed

/**
 * A LinkedHashMap that drops its eldest entry once it holds more than maxEntries; with access
 * order the eldest is the least recently used.
 */
class CallsignLruMap<K, V>(
    private val maxEntries: Int,
    loadFactor: Float,
    accessOrder: Boolean
) : LinkedHashMap<K, V>(maxEntries, loadFactor, accessOrder) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean = size > maxEntries
}
