package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/**
 * Suspended state of one emit call on the mapper; resuming stores the result and re-enters emit.
 */
public final class StateFlowContinuation extends ContinuationImpl
{
    public Object result;
    public int label;
    public final CallIssiMapper flow;

    public StateFlowContinuation(final CallIssiMapper flow, final Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // marks the continuation as resumed before re-entering emit
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
