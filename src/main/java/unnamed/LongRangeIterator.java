/*
 * Iterates a long arithmetic progression from a first value to a last value by a fixed step,
 * returning one value per nextLong call. notDone records whether values remain and next holds the
 * value to return. Iteration ends only when next equals the last value, so last must be reachable
 * from first in whole steps.
 */
package unnamed;

import java.util.NoSuchElementException;
import kotlin.collections.LongIterator;

public final class LongRangeIterator extends LongIterator {
    public final long step;
    public final long finalValue;
    public boolean notDone;
    public long next;

    public LongRangeIterator(long first, long last, long step) {
        this.step = step;
        this.finalValue = last;
        boolean hasElements = true;
        // With a positive step the range is empty when first is greater than last, and with a step
        // of zero or less it is empty when first is less than last. For example, first 5, last 1,
        // step 1 has no elements.
        if (step <= 0 ? first < last : first > last) {
            hasElements = false;
        }
        this.notDone = hasElements;
        // In the empty case next is parked at last, so the first nextLong takes the final-value
        // branch and throws.
        this.next = hasElements ? first : last;
    }

    @Override
    public final long nextLong() {
        long value = this.next;
        // Trace for first 1, last 5, step 2: the first call returns 1 and moves next to 3, the
        // second returns 3 and moves to 5, and the third returns 5 and clears notDone; a fourth
        // call throws NoSuchElementException.
        if (value != this.finalValue) {
            this.next = this.step + value;
        } else {
            if (!this.notDone) {
                throw new NoSuchElementException();
            }
            this.notDone = false;
        }
        return value;
    }

    @Override
    public final boolean hasNext() {
        return this.notDone;
    }
}
