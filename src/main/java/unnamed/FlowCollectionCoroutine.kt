package unnamed

private suspend fun collectErrors(callController: TetraCallController, connection: BrewConnection, startTime: Long): Nothing {
    // Errors are dropped while bufferingFromUtc; only ServerDisconnected schedules a reconnect.
    callController.client.errors.collect { e ->
        if (!callController.bufferingFromUtc) { callController.log("ERR", e.message ?: "Error"); if (e is ServerDisconnected) callController.scheduleReconnect(startTime) }
    }
}
