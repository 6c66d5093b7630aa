package unnamed

suspend fun serviceStep(service: AudioTrackPlayer) {
    // Suspends inside the player's play loop until it returns.
    service.playLoop()
}
