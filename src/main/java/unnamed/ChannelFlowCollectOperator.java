package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class ChannelFlowCollectOperator extends FlowOperatorBase {

    public ChannelFlowCollectOperator(int i, CoroutineContext coroutineContext, int i2, Collectable collectable) {
        super(i, coroutineContext, i2, collectable);
    }

    @Override
    public final Object flowCollect(FlowCollector2 flowCollector2, Continuation continuation) {
        // The suspension marker is passed through unchanged so the caller suspends. Any other
        // result becomes Unit.
        Object value = this.flow.collect(flowCollector2, continuation);
        if (value == SuspendMarker.COROUTINE_SUSPENDED) {
            return value;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final ChannelFlowBase create(CoroutineContext coroutineContext, int i, int i2) {
        // The copy keeps the same upstream flow, with the new context and int settings.
        return new ChannelFlowCollectOperator(i, coroutineContext, i2, this.flow);
    }

    @Override
    public final Collectable dropChannelOperators() {
        // The upstream flow itself.
        return this.flow;
    }
}
