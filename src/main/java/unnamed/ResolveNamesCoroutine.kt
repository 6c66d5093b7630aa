package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import mimedex.tetralink.data.model.CallInfo
import mimedex.tetralink.ui.MainViewModel

/**
 * Looks up names for the given ids and merges the found ones into the model's name map.
 * When a received call is active, its speaker's found name is published as well.
 */
internal suspend fun resolveNames(ids: List<Long>, model: MainViewModel) {
        val resolved = mutableMapOf<Long, String>()
        try {
            for (dmrId in ids) {
                // Ids with no name found are left out, so resolved may hold fewer entries than
                // ids.
                val name = model.callsignCache.findByDmrId(dmrId)
                if (name != null) {
                    resolved[dmrId] = name
                }
            }
            if (resolved.isNotEmpty()) {
                // On a shared id the newly found name replaces the existing one.
                model.issiNamesState.update { current -> current + resolved }
                // A transmitting call or no active call leaves the speaker null, so nothing is
                // published.
                val activeSpeaker = (model.radio.callInfoState.value as CallInfo?)
                    ?.let { call -> if (!call.isTx) call.sourceIssi else null }
                if (activeSpeaker != null) {
                    val speakerName = resolved[activeSpeaker]
                    if (speakerName != null) {
                        model.callerNameState.value = speakerName
                    }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation ends the lookup without an error
        }
    }
