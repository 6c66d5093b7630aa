/*
 * Suspend lambda that receives a FlowCollector and relays source into it. It collects source with
 * a ReplayCollector built around that collector and a fresh SerializableFlag. The collector comes
 * from invoke's first argument and is copied into item by create. Because collecting the state
 * does not end normally, reaching the end throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.FlowCollector

internal class CollectFlowCoroutine(
    val source: ReadableState,
    completion: Continuation<Any?>
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0
    /**
     * The downstream FlowCollector, which create sets on the new instance.
     */
    var item: Any? = null
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val copy = CollectFlowCoroutine(source, completion as Continuation<Any?>)
        copy.item = value
        return copy as Continuation<Unit>
    }
    /**
     * The state machine runs on a new copy, and this call always reports COROUTINE_SUSPENDED.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        (create(p1 as FlowCollector<Any?>, p2 as Continuation<Any?>) as CollectFlowCoroutine).invokeSuspend(Result.success(Unit))
        return CoroutineSingletons.COROUTINE_SUSPENDED
    }
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                val collector = item as FlowCollector<Any?>
                // A new flag is made on each run, so separate collections do not share it.
                val flag = SerializableFlag()
                val replay = ReplayCollector(0, flag, collector)
                label = 1
                // If collection suspends, the continuation comes back in branch 1, which rethrows
                // a failure or falls through to the throw.
                if ((suspend { source.collect(replay) }).startCoroutineUninterceptedOrReturn(this as Continuation<Any?>) == suspended) {
                    return suspended
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Collecting the state never completes normally.
        throw KotlinNothingValueException()
    }
}
