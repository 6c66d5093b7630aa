/*
 * Steps a char from start toward last by a signed step, returning each value as a boxed char. An
 * empty range is detected once in the constructor, and removal is rejected because the sequence is
 * read-only.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class CharProgressionIterator implements Iterator, KMappedMarker {
    public final int step;
    public boolean hasNext;
    public final int last;
    public int next;

    public CharProgressionIterator(char start, char last, int step) {
        this.step = step;
        this.last = (int) last;
        boolean inRange = true;
        // A positive step needs start <= last, and any other step needs start >= last; for
        // example, 'c' down to 'a' with step -1 yields c, b, a.
        if (step > 0) {
            if (Intrinsics.compare(start, last) > 0) {
                inRange = false;
            }
        } else if (Intrinsics.compare(start, last) < 0) {
            inRange = false;
        }
        this.hasNext = inRange;
        // For an empty range, next is parked at last and hasNext is false, so the first nextChar
        // call throws NoSuchElementException.
        this.next = !inRange ? this.last : (int) start;
    }

    public final Object nextChar() {
        int next = this.next;
        // The loop ends only when next lands exactly on last, so last must be start plus a whole
        // number of steps.
        if (next != this.last) {
            this.next = this.step + next;
        } else {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        }
        return (char) next;
    }

    public final void throwReadOnly() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public final Object next() {
        return nextChar();
    }

    @Override
    public final void remove() {
        throwReadOnly();
        throw null;
    }
}
