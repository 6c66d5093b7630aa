package unnamed

import mimedex.tetralink.MainActivity

/**
 * Hands ActivityCollectBlock to repeatOnLifecycle with STARTED on the activity's view model.
 */
class StartedStateCollector(
    val activity: MainActivity,
    completion: Continuation<Any?>
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return StartedStateCollector(activity, completion as Continuation<Any?>) as Continuation<Unit>
    }
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as StartedStateCollector).invokeSuspend(Unit)
    }
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                CoroutineSupport.throwOnFailure(result)
                val block = ActivityCollectBlock(activity, null)
                // Set before the call so a resume enters state 1 and finishes.
                label = 1
                if (CoroutineSupport.repeatOnLifecycle(activity.viewModel, LifecycleState.STARTED, block, this) == suspended) {
                    return suspended
                }
            }
            1 -> CoroutineSupport.throwOnFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached only after repeatOnLifecycle returns or resumes without failure.
        return Unit
    }
}
