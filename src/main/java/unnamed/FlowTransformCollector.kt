/*
 * Implements one FlowCollector whose emit does one of four things, chosen by switchIndex at
 * construction. The options are keyed duplicate suppression, emission inside another coroutine
 * context, reading an Int from a JSON map string, or reading a Preferences key with a default. The
 * untyped fields source, secondary and collector are cast in emit to the types each branch
 * expects, so each constructor must pair the index with matching arguments.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.DistinctFlowImpl
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import kotlin.jvm.internal.Ref.ObjectRef

class FlowTransformCollector private constructor(
    @JvmField val switchIndex: Int,
    @JvmField val source: Any?,
    @JvmField val secondary: Any?,
    @JvmField val collector: Any
) : FlowCollector<Any?> {

    /**
     * Selects branch 1 and stores the thread context elements of source in secondary for the
     * undispatched emission.
     */
    constructor(collector: FlowCollector<Any?>, source: CoroutineContext)
        : this(
            1,
            source,
            threadContextElements(source),
            ValueEmitter(collector, null)
        )

    private constructor(source: DistinctFlowImpl<Any?>, secondary: ObjectRef<Any?>, collector: FlowCollector<Any?>)
        : this(0, source, secondary, collector)

    /**
     * Takes switchIndex from the caller: 2 selects the JSON branch, and any value other than 0, 1
     * or 2 selects the Preferences branch.
     */
    constructor(collector: FlowCollector<Any?>, source: Any?, secondary: Any?, switchIndex: Int)
        : this(switchIndex, source, secondary, collector)

    override suspend fun emit(value: Any?) {
        when (switchIndex) {
            0 -> {
                val params = source as DistinctFlowImpl<Any?>
                val key: Any? = params.keySelector.invoke(value)
                val holder = secondary as ObjectRef<Any?>
                val last = holder.element
                // Skips the value only when a key was recorded before and areEquivalent matches it
                // to the new key. For example, with an equality check and keys 5, 5, 7, the second
                // 5 is dropped and 7 passes.
                if (!(last === NULL || !(params.areEquivalent.invoke(last, key) as Boolean))) {
                    return
                }
                // Records the key before emitting so the next value is compared against it.
                holder.element = key
                (collector as FlowCollector<Any?>).emit(value)
            }
            1 -> {
                withContextUndispatched(
                    source as CoroutineContext,
                    value,
                    secondary!!,
                    collector as suspend (Any?) -> Any?
                )
            }
            2 -> {
                // The result stays 0 when the key is missing or decoding throws. For example, text
                // {"a":3} emits 3 with secondary "a" and 0 with "b".
                var result: Int = 0
                val text = value as String
                try {
                    val json = (source as SettingsDataStore).json
                    json.serializersModule
                    val map = json.decodeFromString(
                        MapSerializer(String.serializer(), Int.serializer()),
                        text
                    )
                    val value = map.get(secondary as String)
                    if (value != null) {
                        result = value
                    }
                } catch (e: Exception) {
                    result = 0
                }
                (collector as FlowCollector<Any?>).emit(Integer.valueOf(result))
            }
            else -> {
                val preferences = value as Preferences
                val key = source as Preferences.Key<*>
                // A missing key falls back to secondary as the default.
                val result: Any? = preferences.get(key) ?: secondary
                (collector as FlowCollector<Any?>).emit(result)
            }
        }
    }
}
