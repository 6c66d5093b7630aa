package unnamed

suspend fun loadCallsignCache(cache: CallsignCache) {
    // Suspends until the loader has finished with this cache.
    cache.loadCache()
}
