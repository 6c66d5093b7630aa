/*
 * Runs one of three jobs chosen by kind. Kinds 0 and 1 resume a CancellableContinuation with Unit,
 * in place, when its dispatcher is the one held in task. Any other kind is a LimitedDispatcher
 * worker loop: it runs the current task, then asks the dispatcher in owner for the next one until
 * none are left. After 16 tasks it re-dispatches itself through the underlying dispatcher when
 * that dispatcher asks for it.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.internal.LimitedDispatcher;

/**
 * Kinds 0 and 1 hand the task to a CancellableContinuation. Any other kind runs the task, then keeps
 * pulling tasks from the LimitedDispatcher in owner.
 */
public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object owner;
    /**
     * Not final, because the worker loop replaces it with each newly obtained task before possibly
     * re-dispatching this runnable.
     */
    public Object task;

    public TaskRunnable(int kind, Object owner, Object task) {
        this.kind = kind;
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CoroutineDispatcher resumeDispatcher = (CoroutineDispatcher) this.task;
                CancellableContinuation continuation = (CancellableContinuation) owner;
                // resumeUndispatched skips a dispatch when the continuation's dispatcher is
                // resumeDispatcher, resuming on the current thread.
                continuation.resumeUndispatched(resumeDispatcher, Unit.INSTANCE);
                return;
            case 1:
                HandlerContext handlerContext = (HandlerContext) this.task;
                ((CancellableContinuation) owner).resumeUndispatched(handlerContext, Unit.INSTANCE);
                return;
            default:
                // Counts tasks run in this turn, which decides when to yield.
                int executedTasks = 0;
                while (true) {
                    try {
                        ((Runnable) this.task).run();
                    } catch (Throwable error) {
                        // Failures are reported instead of thrown, so one failing task does not
                        // end the loop or lose the worker.
                        CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, error);
                    }
                    // A null result means no work is queued and the worker has been released, so
                    // the loop exits.
                    Runnable runnable = (Runnable) LibraryAccess.call(LimitedDispatcher.class, "obtainTaskOrDeallocateWorker", owner);
                    if (runnable == null) {
                        return;
                    }
                    this.task = runnable;
                    executedTasks++;
                    // For example, after the 16th task the loop stops to check whether to yield.
                    // The next task is already stored in task, so a re-dispatch carries it along.
                    if (executedTasks < 16) {
                        continue;
                    } else {
                        LimitedDispatcher limitedDispatcher = (LimitedDispatcher) owner;
                        CoroutineDispatcher dispatcher = (CoroutineDispatcher) LibraryAccess.field(LimitedDispatcher.class, "dispatcher", limitedDispatcher);
                        // When no dispatch is needed, the loop keeps running tasks on this thread.
                        if (dispatcher.isDispatchNeeded(limitedDispatcher)) {
                            dispatcher.dispatch(limitedDispatcher, this);
                            return;
                        }
                    }
                }
        }
    }

    /**
     * Builds the kind 0 form directly from a dispatcher and a continuation.
     */
    public TaskRunnable(CoroutineDispatcher task, CancellableContinuation owner) {
        this.kind = 0;
        this.task = task;
        this.owner = owner;
    }
}
