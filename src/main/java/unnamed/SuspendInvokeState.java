package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class SuspendInvokeState extends ContinuationImpl2 {
    public Function2 block;
    public TimeoutScope coroutine;
    public Object result;
    public int label;

    public SuspendInvokeState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call, so runWithTimeout continues from the saved label.
        this.label |= Integer.MIN_VALUE;
        return CoroutinesKt.runWithTimeout(0L, null, this);
    }
}
