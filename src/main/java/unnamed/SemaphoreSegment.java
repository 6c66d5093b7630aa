/*
 * One segment of a semaphore's waiter queue, holding SEGMENT_SIZE slots read from SemaphoreKt
 * through LibraryAccess.field. A cancelled waiter's slot is overwritten with the CANCELLED symbol
 * and reported to the base Segment as cleaned.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.Segment;
import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.sync.SemaphoreKt;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends Segment {
    public final AtomicReferenceArray segmentSlots = new AtomicReferenceArray<>((Integer) LibraryAccess.field(SemaphoreKt.class, "SEGMENT_SIZE", null));

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
    }

    @Override
    public final int getNumberOfSlots() {
        // Reads the same constant that sized segmentSlots, so it matches the array length.
        return (Integer) LibraryAccess.field(SemaphoreKt.class, "SEGMENT_SIZE", null);
    }

    @Override
    public final void onCancellation(int index, Throwable cause, CoroutineContext coroutineContext) {
        Symbol cancelled = (Symbol) LibraryAccess.field(SemaphoreKt.class, "CANCELLED", null);
        this.segmentSlots.set(index, cancelled);
        // Called after the marker is stored, so the base class counts a slot that is already
        // marked.
        onSlotCleaned();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + "]";
    }
}
