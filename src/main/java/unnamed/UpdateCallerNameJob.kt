/*
 * Looks up the name for an ISSI in callsignCache and stores it in the shared ISSI-to-name map when
 * it is new or changed. If the current call is not flagged isTx and its source is this ISSI,
 * callerNameState is set to the lookup result, which is null when nothing is found. Cancellation
 * is rethrown so the calling coroutine still stops.
 */
package unnamed

import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import mimedex.tetralink.data.model.CallInfo
import mimedex.tetralink.ui.MainViewModel

suspend fun MainViewModel.updateCallerName(issi: Long) {
    try {
        val dmrName = callsignCache.findByDmrId(issi)
        
        if (dmrName != null) {
            // When the name is already stored, the same map is returned and the state keeps its
            // instance. Otherwise a copy with the new entry is built, and the current map is never
            // changed.
            issiNamesState.update { current ->
                if (current[issi] == dmrName) current else {
                    if (current.isEmpty()) Collections.singletonMap(issi, dmrName)
                    else {
                        val next = LinkedHashMap<Long, String>(current)
                        next[issi] = dmrName
                        next
                    }
                }
            }
        }

        // Update callerNameState if it matches this issi (it's the current call)
        val currentCall: CallInfo? = radio.callInfoState.value
        if (currentCall != null && !currentCall.isTx) {
            val otherIssi = currentCall.sourceIssi
            if (issi == otherIssi) {
                callerNameState.value = dmrName
            }
        }
    } catch (e: CancellationException) {
        // Cancellation goes on to the caller
        throw e
    }
}
