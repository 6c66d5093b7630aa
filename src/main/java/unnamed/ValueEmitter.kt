/*
 * Suspend lambda that forwards each value it is called with to one fixed FlowCollector. create
 * copies the value into a new instance, and invokeSuspend emits that value. The result is Unit
 * once the emit completes. If the emit suspends, the result is COROUTINE_SUSPENDED.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.FlowCollector

internal class ValueEmitter(
    val collector: FlowCollector<Any?>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0
    /**
     * The value to emit, set by create. It is read only in state 0.
     */
    var value: Any? = null
    /**
     * A new instance per value keeps each emit's label and value separate.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val emitter = ValueEmitter(collector, completion as Continuation<Any?>)
        emitter.value = value
        return emitter as Continuation<Unit>
    }
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<Any?>) as ValueEmitter).invokeSuspend(Result.success(Unit))
    }
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                val item = value
                label = 1
                // label is 1 before emitting, so a suspended emit resumes in branch 1 and rethrows
                // any failure from the collector.
                if ((suspend { collector.emit(item) }).startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) == suspended) {
                    return suspended
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
