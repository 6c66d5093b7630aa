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

/**
 * Coroutine dispatcher over a plain Executor. Delays use the executor only when it is a
 * ScheduledExecutorService, and otherwise go to s8.l.
 */
public final class ExecutorDispatcher extends CoroutineDispatcherBase implements DelayScheduler {
    public final Executor executor;

    public ExecutorDispatcher(ExecutorService executor) {
        this.executor = executor;
        ExecutorService executorService = executor;
        Method removeOnCancelMethod = ExecutorReflection.removeOnCancelMethod;
        try {
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = null;
            // For a ScheduledThreadPoolExecutor, the reflected remove-on-cancel method is invoked
            // with true if it was found.
            if (executorService instanceof ScheduledThreadPoolExecutor) {
                scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor)executorService;
            }
            if (scheduledThreadPoolExecutor != null) {
                Method removeOnCancelMethod2 = ExecutorReflection.removeOnCancelMethod;
                if (removeOnCancelMethod2 != null) {
                    removeOnCancelMethod2.invoke(scheduledThreadPoolExecutor, Boolean.TRUE);
                }
            }
        } catch (Throwable unused) {
        }
    }

    @Override
    public final void close() {
        ExecutorService executorService;
        Executor executor = this.executor;
        // Only an ExecutorService can be shut down. A plain Executor is left running.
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
    public final void dispatch(v7 coroutineContext, Runnable runnable) {
        try {
            this.executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            CancellationException cancellationException = new CancellationException("The task was rejected");
            cancellationException.initCause(e);
            JobHandle jobHandle = (JobHandle)coroutineContext.get(ByteStringUtils.JOB_KEY);
            if (jobHandle != null) {
                jobHandle.cancel(cancellationException);
            }
            t9.b.dispatch(coroutineContext, runnable);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hashCode follow the identity of the executor, so two dispatchers over the
        // same executor compare equal.
        if (!(obj instanceof ExecutorDispatcher) || ((ExecutorDispatcher)obj).executor != this.executor) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.executor);
    }

    @Override
    public final void k(long timeMillis, ContinuationHandle continuationHandle) {
        ScheduledFuture scheduleImpl;
        Executor executor = this.executor;
        ScheduledExecutorService scheduledExecutorService = null;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutorService = (ScheduledExecutorService)executor;
        }
        if (scheduledExecutorService != null) {
            TaskRunnable taskRunnable = new TaskRunnable(this, continuationHandle);
            try {
                // A scheduled future is handed to continuationHandle.c wrapped in a
                // CancellationHandler.
                scheduleImpl = scheduledExecutorService.schedule(taskRunnable, timeMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                // On rejection the context's job is cancelled, and the delay falls through to s8.l
                // so the continuation is still passed on.
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                JobHandle jobHandle = (JobHandle)continuationHandle.context.get(ByteStringUtils.JOB_KEY);
                if (jobHandle != null) {
                    jobHandle.cancel(cancellationException);
                }
                scheduleImpl = null;
            }
        } else {
            scheduleImpl = null;
        }
        if (scheduleImpl != null) {
            continuationHandle.c(new CancellationHandler(scheduleImpl, 0));
        } else {
            // This is reached both when there is no scheduler and when scheduling was rejected.
            s8.l.k(timeMillis, continuationHandle);
        }
    }

    @Override
    public final String toString() {
        return this.executor.toString();
    }

    @Override
    public final y9 scheduleInvokeOnTimeout(long timeMillis, Runnable runnable, v7 coroutineContext) {
        ScheduledFuture scheduleImpl;
        Executor executor = this.executor;
        ScheduledExecutorService scheduledExecutorService = null;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutorService = (ScheduledExecutorService)executor;
        }
        if (scheduledExecutorService != null) {
            try {
                // Same pattern as k. The returned handle wraps the future, or comes from s8.l when
                // no future exists.
                scheduleImpl = scheduledExecutorService.schedule(runnable, timeMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                JobHandle jobHandle = (JobHandle)coroutineContext.get(ByteStringUtils.JOB_KEY);
                if (jobHandle != null) {
                    jobHandle.cancel(cancellationException);
                }
                scheduleImpl = null;
            }
        } else {
            scheduleImpl = null;
        }
        if (scheduleImpl != null) {
            return new ScheduledFutureHandle(scheduleImpl);
        }
        return s8.l.scheduleInvokeOnTimeout(timeMillis, runnable, coroutineContext);
    }
}
