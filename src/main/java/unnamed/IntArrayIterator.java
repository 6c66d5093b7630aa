/*
 * Iterates over an int array in order, yielding primitive ints through nextInt.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class IntArrayIterator extends kotlin.collections.IntIterator {
    public final int[] array;
    public int index;

    public IntArrayIterator(int[] array) {
        this.array = array;
    }

    @Override
    public final int nextInt() {
        try {
            int i = this.index;
            this.index = i + 1;
            return this.array[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Reading past the end already advanced index, so it is stepped back to array.length.
            // This keeps hasNext false and makes repeated calls keep failing the same way.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.array.length;
    }
}
