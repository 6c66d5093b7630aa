/*
 * Continuation that records its resume value and then calls withTimeoutOrNull with a zero timeout,
 * passing itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.TimeoutKt;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class SuspendInvokeState extends ContinuationImpl {
    public Function2 block;
    public ScopeCoroutine coroutine;
    public Object result;
    public int label;

    public SuspendInvokeState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label as a resumption, as Kotlin continuation state
        // machines expect.
        this.label |= Integer.MIN_VALUE;
        return TimeoutKt.withTimeoutOrNull(0L, null, this);
    }
}
