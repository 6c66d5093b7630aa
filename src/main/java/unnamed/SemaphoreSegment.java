package unnamed;

import kotlin.coroutines.CoroutineContext;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Segment of SEGMENT_SIZE atomic slots in a linked list of segments.
 */
public final class SemaphoreSegment extends LinkedSegment {
    public final AtomicReferenceArray segmentSlots = new AtomicReferenceArray<>(SemaphoreConstants.SEGMENT_SIZE);

    public SemaphoreSegment(long j, SemaphoreSegment semaphoreSegment, int i) {
        super(j, semaphoreSegment, i);
    }

    @Override
    public final int getNumberOfSlots() {
        return SemaphoreConstants.SEGMENT_SIZE;
    }

    @Override
    public final void onCancellation(int i, CoroutineContext coroutineContext) {
        MarkerSymbol cancelled = SemaphoreConstants.CANCELLED;
        // The slot is marked CANCELLED before onSlotCleaned, so the segment counts it as cleaned.
        this.segmentSlots.set(i, cancelled);
        onSlotCleaned();
    }

    @Override
    public final String toString() {
        // The id plus the identity hash tells segments apart.
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + "]";
    }
}
