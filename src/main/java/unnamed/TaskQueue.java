/*
 * Fixed-size ring buffer of 128 coroutine scheduler tasks. producerIndex and consumerIndex only
 * grow and are masked with 127 to pick a slot; their difference is the number of queued tasks.
 * blockingTasksInBuffer counts queued tasks whose task mode is 1. addLast appends at the producer
 * end and pollFirst removes from the consumer end. trySteal takes a task straight out of a slot
 * without moving consumerIndex, which is why pollFirst must cope with empty slots.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlinx.coroutines.scheduling.Task;

public final class TaskQueue {
    public static final AtomicReferenceFieldUpdater LAST_SCHEDULED_TASK_UPDATER = AtomicReferenceFieldUpdater.newUpdater(TaskQueue.class, Object.class, "lastScheduledTask");
    public static final AtomicIntegerFieldUpdater PRODUCER_INDEX_UPDATER;
    public static final AtomicIntegerFieldUpdater CONSUMER_INDEX_UPDATER;
    public static final AtomicIntegerFieldUpdater BLOCKING_TASKS_IN_BUFFER_UPDATER;
    private volatile int blockingTasksInBuffer;
    private volatile int consumerIndex;
    private volatile Object lastScheduledTask;
    private volatile int producerIndex;
    public final AtomicReferenceArray buffer;

    static {
        AtomicIntegerFieldUpdater producerUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskQueue.class, "producerIndex");
        PRODUCER_INDEX_UPDATER = producerUpdater;
        AtomicIntegerFieldUpdater consumerUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskQueue.class, "consumerIndex");
        CONSUMER_INDEX_UPDATER = consumerUpdater;
        AtomicIntegerFieldUpdater blockingUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskQueue.class, "blockingTasksInBuffer");
        BLOCKING_TASKS_IN_BUFFER_UPDATER = blockingUpdater;
    }

    public TaskQueue() {
        buffer = new AtomicReferenceArray<>(128);
    }

    // Returns the task back when the ring buffer is full, null once it has been queued.
    public final Task addLast(Task task) {
        AtomicIntegerFieldUpdater producerUpdater = PRODUCER_INDEX_UPDATER;
        int producer = producerUpdater.get(this);
        int consumer = CONSUMER_INDEX_UPDATER.get(this);
        // The queue is full at 127 tasks, one below the array size. With producer 200 and consumer
        // 73 the difference is 127, so the task is handed back to the caller.
        if (producer - consumer == 127) {
            return task;
        }
        if (task.taskContext.getTaskMode() == 1) {
            BLOCKING_TASKS_IN_BUFFER_UPDATER.incrementAndGet(this);
        }
        // A consumer may have advanced consumerIndex but not yet cleared its slot, so the loop
        // yields until the slot is null before writing into it.
        int slot = producerUpdater.get(this) & 127;
        while (true) {
            AtomicReferenceArray slots = this.buffer;
            if (slots.get(slot) == null) {
                // The task is stored before producerIndex is increased, so a consumer that sees
                // the new index finds either the task or a slot that trySteal has already emptied.
                slots.lazySet(slot, task);
                producerUpdater.incrementAndGet(this);
                return null;
            }
            Thread.yield();
        }
    }

    public final Task pollFirst() {
        while (true) {
            AtomicIntegerFieldUpdater consumerUpdater = CONSUMER_INDEX_UPDATER;
            int index = consumerUpdater.get(this);
            // Equal indices mean the queue is empty.
            if (index - PRODUCER_INDEX_UPDATER.get(this) == 0) {
                return null;
            }
            int slot = index & 127;
            if (consumerUpdater.compareAndSet(this, index, index + 1)) {
                Task task = (Task) this.buffer.getAndSet(slot, null);
                // A null slot means trySteal already took this task. The index is still consumed,
                // and the loop moves on to the next one.
                if (task == null) {
                    continue;
                }
                if (task.taskContext.getTaskMode() == 1) {
                    BLOCKING_TASKS_IN_BUFFER_UPDATER.decrementAndGet(this);
                }
                return task;
            }
        }
    }

    public final Task trySteal(int index, boolean onlyBlocking) {
        // index is masked like the queue indices, so an index of 130 reads slot 2.
        int slot = 127 & index;
        AtomicReferenceArray slots = this.buffer;
        Task task = (Task) slots.get(slot);
        // A task is taken only if its blocking status matches onlyBlocking; otherwise null is
        // returned.
        if (task == null || (task.taskContext.getTaskMode() == 1) != onlyBlocking) {
            return null;
        }
        do {
            if (slots.compareAndSet(slot, task, null)) {
                if (onlyBlocking) {
                    BLOCKING_TASKS_IN_BUFFER_UPDATER.decrementAndGet(this);
                }
                return task;
            }
        } while (slots.get(slot) == task);
        return null;
    }
}
