package unnamed

suspend fun repositoryStep(cache: CallsignCache) {
    // Suspends until the static loader has finished with this cache.
    CallsignCache.loadCache(cache)
}
