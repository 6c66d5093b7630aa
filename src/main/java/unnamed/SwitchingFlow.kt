@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlinx.coroutines.flow.FlowCollector as FlowCollector2
import kotlinx.coroutines.flow.internal.AbortFlowException as SuspendStopException
import androidx.datastore.preferences.core.Preferences

class SwitchingFlow<T>(
    val source: Collectable<*>,
    val arg: Any,
    val which: Int
) : Collectable<T> {
    override suspend fun collect(collector: FlowCollector2) {
        // which picks how arg is read: 0 and 1 cast it to a two-argument function, any other value
        // to a Preferences key, and an arg of another type throws.
        when (which) {
            0 -> {
                val check = SerializableFlag()
                source.collect(FlaggingCollector(check, collector, arg as Function2<Any?, Any?, Boolean?>))
            }
            1 -> {
                val guard = FilterCollector(arg as Function2<Any?, Any?, Boolean?>, collector)
                try {
                    source.collect(guard)
                } catch (e: SuspendStopException) {
                    // Only a stop raised by this flow's own collector ends collection quietly
                    if (e.owner !== guard) throw e
                }
            }
            else -> {
                source.collect(KeyCollector(collector, arg as Preferences.Key<*>))
            }
        }
    }
}
