package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

public class ExceptionHandlerContinuation extends AbstractCoroutine {
    @Override
    public final boolean handleJobException(Throwable th) {
        // Job exceptions go to the context's handler, and returning true marks them handled.
        CoroutineExceptionHandlerKt.handleCoroutineException(this.getContext(), th);
        return true;
    }

    public ExceptionHandlerContinuation(CoroutineContext coroutineContext, boolean z) {
        super(coroutineContext, true, z);
    }
}
