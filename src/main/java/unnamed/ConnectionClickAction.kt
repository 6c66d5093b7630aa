package unnamed

import mimedex.tetralink.data.model.ConnectionState

/**
 * Click on the connection icon: connects while disconnected (or after an error), otherwise
 * disconnects.
 */
class ConnectionClickAction(
    private val connectionState: ConnectionState,
    private val onConnect: () -> Unit,
    private val onDisconnect: () -> Unit,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        if (connectionState == ConnectionState.DISCONNECTED || connectionState == ConnectionState.ERROR) {
            onConnect()
        } else {
            onDisconnect()
        }
    }
}
