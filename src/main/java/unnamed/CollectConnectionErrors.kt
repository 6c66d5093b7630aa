package unnamed

import android.util.Log
import mimedex.tetralink.data.model.ConnectionState

suspend fun collectConnectionErrors(callController: TetraCallController, connection: BrewConnection, startTime: Long): Nothing {
    // Errors (ERROR and DISCONNECTED states) are dropped while reconnecting is off; only DISCONNECTED schedules a reconnect.
    connection.connectionState.collect { e ->
        if (callController.reconnectEnabled && (e == ConnectionState.ERROR || e == ConnectionState.DISCONNECTED)) { Log.e("ERR", e.name); if (e == ConnectionState.DISCONNECTED) callController.scheduleReconnect() }
    }
}
