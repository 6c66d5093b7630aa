package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Kinds 0 and 1 hand the task to a ContinuationHandle. Any other kind runs the task, then keeps
 * pulling tasks from the TaskQueue in owner.
 */
public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object owner;
    public Object task;

    public TaskRunnable(int kind, Object owner, Object task) {
        this.kind = kind;
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        int i = kind;
        Object obj = owner;
        switch (i) {
            case 0:
                TaskExecutor task = (TaskExecutor) this.task;
                ContinuationHandle handle = (ContinuationHandle) obj;
                handle.accept(task);
                return;
            case 1:
                TaskEvent task2 = (TaskEvent) this.task;
                ((ContinuationHandle) obj).accept(task2);
                return;
            default:
                int executedTasks = 0;
                while (true) {
                    // A throwing task is reported to the default handler, so later queued tasks
                    // still run.
                    try {
                        ((Runnable) this.task).run();
                    } catch (Throwable th) {
                        m8.handleCoroutineException(ExceptionHandlers.DEFAULT_CONTEXT, th);
                    }
                    AtomicIntegerFieldUpdater runningWorkers = TaskQueue.runningWorkersUpdater;
                    Runnable runnable = ((TaskQueue) obj).nextTask();
                    // An empty queue ends this worker.
                    if (runnable == null) {
                        return;
                    }
                    this.task = runnable;
                    executedTasks++;
                    // The counter is never reset. From the 16th task on, it asks the dispatcher
                    // before each further task whether to yield the thread; if not, it keeps
                    // running here.
                    if (executedTasks < 16) {
                        continue;
                    } else {
                        TaskQueue tq = (TaskQueue) obj;
                        if (tq.dispatcher.isDispatchNeeded(tq)) {
                            ((TaskQueue) obj).dispatcher.dispatch((TaskQueue) obj, this);
                            return;
                        }
                    }
                }
        }
    }

    /**
     * Always kind 0.
     */
    public TaskRunnable(TaskExecutor task, ExecutorHandle owner) {
        this.kind = 0;
        this.task = task;
        this.owner = owner;
    }
}
