/*
 * Suspend lambda that runs PttIntentSettingObserver on the activity while its lifecycle is at
 * least STARTED. Through repeatOnLifecycle, the block starts each time the activity reaches
 * STARTED and is cancelled when it falls below STARTED. The lambda suspends until
 * repeatOnLifecycle returns, which happens once the lifecycle is destroyed. It then completes with
 * Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import mimedex.tetralink.MainActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Hands PttIntentSettingObserver to repeatOnLifecycle with STARTED on the activity.
 */
internal class StartedStateCollector(
    val activity: MainActivity,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * 0 is before the repeatOnLifecycle call; 1 is after it returns.
     */
    var label: Int = 0
    /**
     * Each run uses a new instance bound to the same activity.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return StartedStateCollector(activity, completion as Continuation<Any?>) as Continuation<Unit>
    }
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as StartedStateCollector).invokeSuspend(Result.success(Unit))
    }
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                // One observer instance is created and invoked again on every STARTED cycle.
                val block = PttIntentSettingObserver(activity)
                label = 1
                // Suspends for as long as the lifecycle lasts. When the call resumes, branch 1
                // rethrows any failure.
                if ((suspend { activity.repeatOnLifecycle(Lifecycle.State.STARTED) { block() } }).startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) == suspended) {
                    return suspended
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached only after repeatOnLifecycle has returned, either inline or through branch 1.
        return Unit
    }
}
