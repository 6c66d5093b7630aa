/*
 * A coroutine job whose uncaught failure goes to its context's exception handler; returning true
 * reports the failure as handled.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

public class StandaloneCoroutine extends AbstractCoroutine {
    @Override
    public final boolean handleJobException(Throwable exception) {
        CoroutineExceptionHandlerKt.handleCoroutineException(this.getContext(), exception);
        return true;
    }

    public StandaloneCoroutine(CoroutineContext coroutineContext, boolean active) {
        // The true argument attaches this coroutine to the parent job found in its context.
        super(coroutineContext, true, active);
    }
}
