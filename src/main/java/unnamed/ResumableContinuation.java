package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

public final class ResumableContinuation extends ContinuationBase implements Continuation {
    public Continuation delegate;
    public Object result;
    public Function3 state;
    public Object value;

    @Override
    public final CoroutineContext getContext() {
        // Always the empty context, whatever the caller runs in.
        return EmptyContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {
        // Stores the result and drops the delegate, so nothing further is resumed from here.
        this.delegate = null;
        this.result = result;
    }
}
