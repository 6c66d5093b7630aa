/*
 * Suspend lambda that collects connection.connectionState for one connect attempt. Each element is
 * handed to a ConnectCollector, which is given the controller, the connection, the session
 * generation and the profile. Every run gets its own SerializableFlag. Collection is expected not
 * to complete, so returning from it ends in a throw.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import mimedex.tetralink.data.model.Profile

/**
 * Collects `connection.connectionState` with a ConnectCollector bound to this session generation and
 * profile.
 */
internal class ConnectionStateCollector(
    val connection: BrewConnection,
    val owner: TetraCallController,
    val sessionGeneration: Long,
    val profile: Profile,
    completion: Continuation<Any?>
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * 0 is before collecting; 1 is after collection resumes.
     */
    var label: Int = 0
    /**
     * A new copy keeps the same connection, owner, generation and profile, so repeated launches
     * share no state.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ConnectionStateCollector(connection, owner, sessionGeneration, profile, completion as Continuation<Any?>) as Continuation<Unit>
    }
    /**
     * The copy's result is dropped, and COROUTINE_SUSPENDED is returned whatever the copy did.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as ConnectionStateCollector).invokeSuspend(Result.success(Unit))
        return CoroutineSingletons.COROUTINE_SUSPENDED
    }
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                // The flag is created here, so it is fresh for each collection.
                val flag = SerializableFlag()
                val events = connection.connectionState
                val collector = ConnectCollector(flag, owner, connection, sessionGeneration, profile)
                label = 1
                // label is set to 1 first, so a resumed collection enters branch 1, where a
                // failure is rethrown.
                if ((suspend { events.collect(collector) }).startCoroutineUninterceptedOrReturn(this as Continuation<Any?>) == suspended) {
                    return suspended
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Collecting the event flow never completes normally.
        throw KotlinNothingValueException()
    }
}
