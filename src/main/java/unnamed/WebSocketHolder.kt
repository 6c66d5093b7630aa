package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import okhttp3.WebSocket
import org.json.JSONObject

/**
 * State of the Socket.IO "mqtt" feed socket that RoipSocketListener (kind 0) drives. Nothing in
 * the app opens that socket or names its address, so none is given here.
 */
class WebSocketHolder {
    @Volatile
    var connected = false
    val isConnected get() = connected
    var attempts = 0
    var socket: WebSocket? = null
    var reconnectJob: Job? = null
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Drops a socket that failed and did not come back within the retry delay. */
    fun flush() {
        socket?.cancel()
        socket = null
    }

    /** The feed's payload fields are not defined anywhere in the app, so an event is not read. */
    fun handleMqttMessage(message: JSONObject) {
    }
}
