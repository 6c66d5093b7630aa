package unnamed

suspend fun serviceStep(service: AudioPlayer) {
    // Suspends inside the player's play loop until it returns.
    AudioPlayer.playLoop(service)
}
