package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation used when SettingsFlowMapper.emit suspends. On resumption it stores the result,
 * sets the sign bit of label and calls emit again, passing itself and a null value.
 */
public final class SettingsMapperEmitContinuation extends ContinuationImpl {

    public Object result;
    public int label;

    public final SettingsFlowMapper collector;

    public SettingsMapperEmitContinuation(final SettingsFlowMapper collector, final Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit is set on every resumption, before emit is re-entered with this
        // continuation.
        label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }

}
