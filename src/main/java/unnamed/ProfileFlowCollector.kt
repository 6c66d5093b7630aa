package unnamed

import mimedex.tetralink.data.model.Profile

/**
 * Collects `connection.eventFlow.flow` with a ConnectCollector bound to this profile id and
 * profile.
 */
class ProfileFlowCollector(
    val connection: BrewConnection,
    val owner: TetraCallController,
    val profileId: Long,
    val profile: Profile,
    completion: Continuation<Any?>
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ProfileFlowCollector(connection, owner, profileId, profile, completion as Continuation<Any?>) as Continuation<Unit>
    }
    override fun invoke(p1: Any?, p2: Any?): Any? {
        (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as ProfileFlowCollector).invokeSuspend(Unit)
        // Always reports suspension: the body either suspends in `collect` or throws, so no value
        // is returned.
        return CoroutineSingletons.COROUTINE_SUSPENDED
    }
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                CoroutineSupport.throwOnFailure(result)
                // Each run gets a fresh flag, so state from earlier collections is not shared.
                val flag = SerializableFlag()
                val events = connection.eventFlow
                val collector = ConnectCollector(flag, owner, connection, profileId, profile)
                // Set before the call so a resume enters state 1.
                label = 1
                if (events.flow.collect(collector, this) == suspended) {
                    return suspended
                }
            }
            1 -> CoroutineSupport.throwOnFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Collecting the event flow never completes normally.
        throw KotlinNothingValueException()
    }
}
