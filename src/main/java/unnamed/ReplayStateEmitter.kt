/*
 * Suspend lambda that turns a subscriber count into SharingCommand emissions. A positive count
 * emits START at once. A count of zero or less waits startDelay. With stopDelay of zero or less,
 * it then emits STOP_AND_RESET_REPLAY_CACHE. Otherwise it emits STOP, waits stopDelay, and then
 * emits the reset. For example, with startDelay 5000 and stopDelay 0, a drop to zero yields one
 * reset after 5000 ms.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

internal class ReplayStateEmitter(
    val startDelay: Long, val stopDelay: Long,
    completion: Continuation<Any?>?
) : SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {
    /**
     * 1 follows START, 2 the first delay, 3 STOP, 4 the second delay, and 5 the reset. Branches 1
     * and 5 finish the run.
     */
    var label: Int = 0
    /**
     * invoke sets these on the new instance; invokeSuspend reads them on every resume.
     */
    var collector: FlowCollector<Any?>? = null
    var index: Int = 0
    /**
     * A new emitter is built for each call, so concurrent calls never share label or index.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val collector = p1 as FlowCollector<Any?>?
        val index = (p2 as Number).toInt()
        val completion = p3 as Continuation<Any?>?
        val emitter = ReplayStateEmitter(startDelay, stopDelay, completion)
        emitter.collector = collector
        emitter.index = index
        return emitter.invokeSuspend(Result.success(Unit))
    }
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val collector = this.collector
        when (label) {
            0 -> {
                result.getOrThrow()
                // Any positive count starts sharing and ends the run without waiting.
                if (index > 0) {
                    label = 1
                    if ((suspend { collector!!.emit(SharingCommand.START) }).startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) == suspended) {
                        return suspended
                    }
                    return Unit
                }
                // A count of zero or less waits startDelay before anything is emitted.
                val delay = startDelay
                label = 2
                if ((suspend { delay(delay) }).startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) == suspended) {
                    return suspended
                }
            }
            1 -> {
                result.getOrThrow()
                return Unit
            }
            2 -> result.getOrThrow()
            3 -> {
                result.getOrThrow()
                return finishEmit(collector!!, suspended)
            }
            4 -> {
                result.getOrThrow()
                return resetReplayCache(collector!!, suspended)
            }
            5 -> {
                result.getOrThrow()
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Without a replay expiration the cache is reset right away.
        if (stopDelay <= 0L) {
            // The reset follows the startDelay wait directly, and STOP is never sent.
            return resetReplayCache(collector!!, suspended)
        }
        // With stopDelay positive, STOP comes first and the reset comes only after stopDelay has
        // also elapsed.
        label = 3
        if ((suspend { collector!!.emit(SharingCommand.STOP) }).startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) == suspended) {
            return suspended
        }
        return finishEmit(collector!!, suspended)
    }
    /**
     * Waits stopDelay after STOP; the state is 4 while waiting.
     */
    private fun finishEmit(collector: FlowCollector<Any?>, suspended: Any): Any? {
        val delay = stopDelay
        label = 4
        if ((suspend { delay(delay) }).startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) == suspended) {
            return suspended
        }
        return resetReplayCache(collector, suspended)
    }
    /**
     * The last step of every count-zero path; after state 5, the run is complete.
     */
    private fun resetReplayCache(collector: FlowCollector<Any?>, suspended: Any): Any? {
        label = 5
        if ((suspend { collector.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE) }).startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) == suspended) {
            return suspended
        }
        return Unit
    }
}
