package unnamed

import kotlinx.coroutines.flow.FlowCollector
import mimedex.tetralink.data.model.CallHistoryEntry
import mimedex.tetralink.data.model.CallInfo

/**
 * Maps emissions to source ISSIs before passing them on to [downstream]:
 * with [mode] 0 a [CallInfo] becomes the calling station's ISSI (null while
 * idle or transmitting), otherwise a call history becomes its distinct
 * positive source ISSIs.
 */
class CallIssiMapper(
    private val downstream: FlowCollector<Any?>,
    private val mode: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // A null value and a transmitting call both emit null.
                val info = (value as CallInfo?)?.takeUnless { it.isTx }
                downstream.emit(info?.sourceIssi)
            }
            else -> {
                // The cast checks only for a List; element types fail later, when mapped.
                @Suppress("UNCHECKED_CAST")
                val issis = (value as List<CallHistoryEntry>)
                    .map { it.sourceIssi }
                    .filter { it > 0 }
                    .distinct()
                downstream.emit(issis)
            }
        }
    }
}
