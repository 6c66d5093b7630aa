package unnamed

import android.net.ConnectivityManager
import android.net.Network

/**
 * Registered by TetraCallController.start: a move to another network forces a reconnect, with
 * the back-off counter reset.
 */
class NetworkCallbackImpl(val controller: TetraCallController) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        val previous = controller.activeNetwork
        controller.activeNetwork = network
        if (previous != null && previous != network) {
            controller.forceReconnect(true)
        }
    }
}
