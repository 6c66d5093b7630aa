/*
 * Runs the player's playback loop and suspends until it returns.
 */
package unnamed

suspend fun runPlayLoop(player: AudioTrackPlayer) {
    player.playLoop()
}
