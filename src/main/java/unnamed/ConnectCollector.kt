package unnamed

import kotlinx.coroutines.flow.FlowCollector
import mimedex.tetralink.data.model.ConnectionState
import mimedex.tetralink.data.model.Profile

/**
 * The collector ConnectionStateCollector hands [connection]'s states to. While [connection] is the
 * controller's current session of generation [sessionGeneration], each state goes to onSessionState, as
 * connectLocked's collector does; [flag] tells whether a state has been passed yet. [profile] is
 * the one connected.
 */
class ConnectCollector(
    val flag: SerializableFlag,
    val owner: TetraCallController,
    val connection: BrewConnection,
    val sessionGeneration: Long,
    val profile: Profile
) : FlowCollector<ConnectionState> {
    override suspend fun emit(value: ConnectionState) {
        if (!owner.isCurrentSession(connection, sessionGeneration)) return
        flag.value = true
        owner.onSessionState(value)
    }
}
