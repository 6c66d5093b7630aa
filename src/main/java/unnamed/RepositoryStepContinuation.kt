package unnamed

suspend fun repositoryStep(cache: CallsignCache) {
    // Suspends until the loader has finished with this cache.
    cache.loadCache()
}
