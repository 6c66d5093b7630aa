/*
 * Adapts an executor to a kotlinx coroutine dispatcher. dispatch runs each block on the executor,
 * and the Delay methods schedule on it when it is a ScheduledExecutorService, otherwise on
 * DefaultExecutor. When the executor rejects work, the Job in the coroutine context is cancelled
 * with a CancellationException whose cause is the rejection. The work is then still handed on:
 * blocks go to Dispatchers.IO and timed work to DefaultExecutor. Two dispatchers are equal when
 * they wrap the same executor instance, and close shuts that executor down.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.internal.ConcurrentKt;

/**
 * Coroutine dispatcher over a plain Executor. Delays use the executor only when it is a
 * ScheduledExecutorService, and otherwise go to DefaultExecutor.
 */
public final class ExecutorDispatcher extends ExecutorCoroutineDispatcher implements Delay {
    /**
     * equals and hashCode compare this executor by identity, and close calls shutdown on it.
     */
    public final Executor executor;

    public ExecutorDispatcher(ExecutorService executor) {
        this.executor = executor;
        ExecutorService executorService = executor;
        // Looks up the coroutine library's REMOVE_FUTURE_ON_CANCEL method through
        // LibraryAccess.field; the null check below covers the case where nothing is found.
        Method removeOnCancelMethod = (Method) LibraryAccess.field(ConcurrentKt.class, "REMOVE_FUTURE_ON_CANCEL", null);
        // Any Throwable from the reflective call is swallowed, so construction succeeds even when
        // the call fails.
        try {
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = null;
            // The reflected method is invoked only for a ScheduledThreadPoolExecutor, with TRUE as
            // its argument; other executor types are left untouched.
            if (executorService instanceof ScheduledThreadPoolExecutor) {
                scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor)executorService;
            }
            if (scheduledThreadPoolExecutor != null) {
                if (removeOnCancelMethod != null) {
                    removeOnCancelMethod.invoke(scheduledThreadPoolExecutor, Boolean.TRUE);
                }
            }
        } catch (Throwable unused) {
        }
    }

    @Override
    public final Executor getExecutor() {
        return this.executor;
    }

    @Override
    public final Object delay(long time, Continuation continuation) {
        // Delegates to the interface's default delay, which suspends and then goes through
        // scheduleResumeAfterDelay below.
        return Delay.DefaultImpls.delay(this, time, continuation);
    }

    @Override
    public final void close() {
        ExecutorService executorService;
        Executor executor = this.executor;
        // Only an ExecutorService can be shut down, and shutdown lets queued tasks finish while
        // refusing new ones.
        if (executor instanceof ExecutorService) {
            executorService = (ExecutorService)executor;
        } else {
            executorService = null;
        }
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        try {
            this.executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            // On rejection, the coroutine's Job is cancelled if the context has one. The same
            // runnable is then dispatched on Dispatchers.IO, so the block is not dropped.
            CancellationException cancellationException = new CancellationException("The task was rejected");
            cancellationException.initCause(e);
            Job contextJob = (Job)coroutineContext.get(Job.Key);
            if (contextJob != null) {
                contextJob.cancel(cancellationException);
            }
            Dispatchers.getIO().dispatch(coroutineContext, runnable);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares executors by identity, which matches the identityHashCode used in hashCode, so
        // equal dispatchers always hash alike.
        if (!(obj instanceof ExecutorDispatcher) || ((ExecutorDispatcher)obj).executor != this.executor) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Identity hash of the wrapped executor, not of this dispatcher.
        return System.identityHashCode(this.executor);
    }

    @Override
    public final void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation continuationHandle) {
        ScheduledFuture scheduledFuture;
        Executor executor = this.executor;
        // Scheduling needs a ScheduledExecutorService. For any other executor, scheduledFuture
        // stays null and the delay goes to DefaultExecutor at the end.
        ScheduledExecutorService scheduledExecutorService = null;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutorService = (ScheduledExecutorService)executor;
        }
        if (scheduledExecutorService != null) {
            // Pairs this dispatcher with the continuation for the scheduled run.
            TaskRunnable taskRunnable = new TaskRunnable(this, continuationHandle);
            try {
                // A scheduled future is handed to invokeOnCancellation wrapped in a
                // CancellationHandler.
                scheduledFuture = scheduledExecutorService.schedule(taskRunnable, timeMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                // On rejection the context's job is cancelled, and the delay falls through to DefaultExecutor
                // so the continuation is still passed on.
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                Job contextJob = (Job)continuationHandle.getContext().get(Job.Key);
                if (contextJob != null) {
                    contextJob.cancel(cancellationException);
                }
                scheduledFuture = null;
            }
        } else {
            scheduledFuture = null;
        }
        // A null future covers both the non-scheduling executor and the rejected schedule, and
        // both use the same timeMillis on DefaultExecutor.
        if (scheduledFuture != null) {
            // invokeOnCancellation runs this handler if the continuation is cancelled while the
            // delay is still pending.
            continuationHandle.invokeOnCancellation(new CancellationHandler(scheduledFuture, 0));
        } else {
            DefaultExecutor.INSTANCE.scheduleResumeAfterDelay(timeMillis, continuationHandle);
        }
    }

    @Override
    public final String toString() {
        // Delegates to the executor's own toString.
        return this.executor.toString();
    }

    @Override
    public final DisposableHandle invokeOnTimeout(long timeMillis, Runnable runnable, CoroutineContext coroutineContext) {
        ScheduledFuture scheduledFuture;
        Executor executor = this.executor;
        ScheduledExecutorService scheduledExecutorService = null;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutorService = (ScheduledExecutorService)executor;
        }
        if (scheduledExecutorService != null) {
            try {
                // Same pattern as scheduleResumeAfterDelay. The returned handle wraps the future, or comes from DefaultExecutor when
                // no future exists.
                scheduledFuture = scheduledExecutorService.schedule(runnable, timeMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                Job contextJob = (Job)coroutineContext.get(Job.Key);
                if (contextJob != null) {
                    contextJob.cancel(cancellationException);
                }
                scheduledFuture = null;
            }
        } else {
            scheduledFuture = null;
        }
        if (scheduledFuture != null) {
            // The future is wrapped in a DisposableHandle built by LibraryAccess.create from the
            // library's DisposableFutureHandle class name; disposing that handle cancels the
            // future.
            return (DisposableHandle) LibraryAccess.create("kotlinx.coroutines.DisposableFutureHandle", scheduledFuture);
        }
        return DefaultExecutor.INSTANCE.invokeOnTimeout(timeMillis, runnable, coroutineContext);
    }
}
