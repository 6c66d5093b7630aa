package unnamed

/**
 * Turns `index` into sharing commands. A positive `index` emits only START. Otherwise it waits
 * `startDelay` and then stops, with an optional `stopDelay` wait before the replay cache is reset.
 */
class ReplayStateEmitter(
    val config: ReplayConfig,
    completion: Continuation<Any?>?
) : SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {
    var label: Int = 0
    var collector: FlowCollector<Any?>? = null
    var index: Int = 0
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // A fresh emitter is built per call, so concurrent invocations never share `label` or
        // `collector`.
        val collector = p1 as FlowCollector<Any?>?
        val index = (p2 as Number).toInt()
        val completion = p3 as Continuation<Any?>?
        val emitter = ReplayStateEmitter(config, completion)
        emitter.collector = collector
        emitter.index = index
        return emitter.invokeSuspend(Unit)
    }
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        // Read before the `when` because states 3 to 5 pass it on.
        val collector = this.collector
        when (label) {
            0 -> {
                CoroutineSupport.throwOnFailure(result)
                // Any positive `index` skips both delays.
                if (index > 0) {
                    label = 1
                    if (collector!!.emit(SharingCommand.START, this) == suspended) {
                        return suspended
                    }
                    return Unit
                }
                // Example: startDelay 5000 and stopDelay 2000 emit STOP at 5000 and
                // STOP_AND_RESET_REPLAY_CACHE at 7000.
                val delay = config.startDelay
                label = 2
                if (Delays.delay(delay, this) == suspended) {
                    return suspended
                }
            }
            1 -> {
                CoroutineSupport.throwOnFailure(result)
                return Unit
            }
            2 -> CoroutineSupport.throwOnFailure(result)
            3 -> {
                CoroutineSupport.throwOnFailure(result)
                return finishEmit(collector!!, suspended)
            }
            4 -> {
                CoroutineSupport.throwOnFailure(result)
                return resetReplayCache(collector!!, suspended)
            }
            5 -> {
                CoroutineSupport.throwOnFailure(result)
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Without a replay expiration the cache is reset right away.
        if (config.stopDelay <= 0L) {
            return resetReplayCache(collector!!, suspended)
        }
        // STOP comes first so sharing halts while the replay cache is kept for `stopDelay`.
        label = 3
        if (collector!!.emit(SharingCommand.STOP, this) == suspended) {
            return suspended
        }
        return finishEmit(collector, suspended)
    }
    private fun finishEmit(collector: FlowCollector<Any?>, suspended: Any): Any? {
        val delay = config.stopDelay
        label = 4
        if (Delays.delay(delay, this) == suspended) {
            return suspended
        }
        return resetReplayCache(collector, suspended)
    }
    private fun resetReplayCache(collector: FlowCollector<Any?>, suspended: Any): Any? {
        label = 5
        if (collector.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE, this) == suspended) {
            return suspended
        }
        return Unit
    }
}
