/*
 * A continuation with an empty context whose resumeWith keeps the result and drops the delegate.
 */
package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

public final class ResumableContinuation implements Continuation {
    public Continuation delegate;
    public Object result;
    public Function3 state;
    public Object value;

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {
        this.delegate = null;
        this.result = result;
    }
}
