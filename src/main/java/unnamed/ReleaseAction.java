package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import java.util.ListIterator;

/**
 * Zero-arity callback whose kind picks the work in release(). Every kind returns Unit.
 */
public final class ReleaseAction extends Lambda implements Function0 {

    public final int kind;
    public final TrackedQueue queue;

    public ReleaseAction(TrackedQueue trackedQueue, int i) {
        super(0);
        this.kind = i;
        this.queue = trackedQueue;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                release();
                return Unit.INSTANCE;
            case 1:
                release();
                return Unit.INSTANCE;
            default:
                release();
                return Unit.INSTANCE;
        }
    }

    public final void release() {
        // Kind 0 and any kind above 1 release the whole queue. Kind 1 leaves the items untouched
        // and always ends with current set to null.
        switch (this.kind) {
            case 0:
                this.queue.releaseAll();
                break;
            case 1:
                TrackedQueue trackedQueue = this.queue;
                if (trackedQueue.current == null) {
                    EntryList entryList = trackedQueue.items;
                    ListIterator iterator = entryList.listIterator(entryList.size());
                    Object found = null;
                    while (true) {
                        if (!iterator.hasPrevious()) {
                            break;
                        }
                        Object previous = iterator.previous();
                        if (((QueueEntry) previous).active) {
                            found = previous;
                            break;
                        }
                    }
                    QueueEntry queueEntry = (QueueEntry) found;
                }
                trackedQueue.current = null;
                break;
            default:
                this.queue.releaseAll();
                break;
        }
    }
}
