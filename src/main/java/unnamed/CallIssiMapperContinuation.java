/*
 * Continuation state for a suspending emit on the captured CallIssiMapper. invokeSuspend records
 * its resume value in result and calls mapper.emit again, passing a null element and itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class CallIssiMapperContinuation extends ContinuationImpl
{
    public Object result;
    public int label;
    public final CallIssiMapper mapper;

    public CallIssiMapperContinuation(final CallIssiMapper mapper, final Continuation continuation) {
        super(continuation);
        this.mapper = mapper;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // marks the continuation as resumed before re-entering emit
        this.label |= Integer.MIN_VALUE;
        return this.mapper.emit(null, this);
    }
}
