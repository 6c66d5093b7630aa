/*
 * A ChannelFlowOperator whose collection step just collects the upstream flow into the given
 * collector, leaving buffering and context switching to the base class. create() rebuilds an
 * operator over the same upstream when the base class fuses new settings.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.ChannelFlow;
import kotlinx.coroutines.flow.internal.ChannelFlowOperator;

public final class ChannelFlowCollectOperator extends ChannelFlowOperator {

    public ChannelFlowCollectOperator(int capacity, CoroutineContext coroutineContext, int onBufferOverflow, Flow flow) {
        // onBufferOverflow is an ordinal, so 0 picks BufferOverflow.SUSPEND, the first constant;
        // create() passes ordinal() back, so the round trip keeps the value.
        super(flow, coroutineContext, capacity, BufferOverflow.values()[onBufferOverflow]);
    }

    @Override
    public final Object flowCollect(FlowCollector collector, Continuation continuation) {
        Object value = this.flow.collect(collector, continuation);
        // The suspension marker must go back unchanged so the caller suspends too; any finished
        // result is reported as Unit.
        if (value == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return value;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final ChannelFlow create(CoroutineContext coroutineContext, int capacity, BufferOverflow onBufferOverflow) {
        return new ChannelFlowCollectOperator(capacity, coroutineContext, onBufferOverflow.ordinal(), this.flow);
    }

    @Override
    public final Flow dropChannelOperators() {
        return this.flow;
    }
}
