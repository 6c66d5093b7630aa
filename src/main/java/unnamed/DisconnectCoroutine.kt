package unnamed

import kotlinx.coroutines.delay
import okhttp3.WebSocket
import mimedex.tetralink.data.model.ConnectionState

/** Waits 200 ms, closes the socket and reports the connection as disconnected. */
internal suspend fun disconnectCoroutine(
    connection: BrewConnection
) {
    delay(200)
    // Close code 1000 is the WebSocket normal closure; a null socket is skipped.
    connection.webSocket?.close(1000, "User disconnect")
    connection.webSocket = null
    connection.stateFlow.value = ConnectionState.DISCONNECTED
}
