package unnamed

/**
 * Emits the one value passed to `create` into `collector`, then completes.
 */
class ValueEmitter(
    val collector: FlowCollector<Any?>,
    completion: Continuation<Any?>
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0
    var value: Any? = null
    /**
     * The value travels in a field on a fresh instance, so separate invocations never mix values.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val emitter = ValueEmitter(collector, completion as Continuation<Any?>)
        emitter.value = value
        return emitter as Continuation<Unit>
    }
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<Any?>) as ValueEmitter).invokeSuspend(Unit)
    }
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                CoroutineSupport.throwOnFailure(result)
                val item = value
                // Set before `emit` so a resume enters state 1 and returns Unit.
                label = 1
                if (collector.emit(item, this) == suspended) {
                    return suspended
                }
            }
            1 -> CoroutineSupport.throwOnFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
