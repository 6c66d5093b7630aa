/*
 * Continuation state for a suspending emit on the captured FlowCollector. invokeSuspend records
 * its resume value in value, not in result, and calls collector.emit again with a null element and
 * this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class EmitContinuation extends ContinuationImpl
{
    public FlowCollector sink;
    public Object result;
    public Object value;
    public int label;
    public final FlowCollector collector;

    public EmitContinuation(final FlowCollector collector, final Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(final Object value) {
        this.value = value;
        // marks the continuation as resumed before re-entering emit
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
