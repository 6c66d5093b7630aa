package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Kind 0 yields ArrayEntry views for each index, kind 1 yields keys, and any other kind yields
 * values, all in array order up to size.
 */
public final class CollectionIterator extends IteratorBase implements Iterator, IterableMarker {
    public final int kind;

    public CollectionIterator(ArrayCollection arrayCollection, int kind) {
        super(arrayCollection);
        this.kind = kind;
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.kind) {
            case 0:
                beginRead();
                ArrayCollection arrayCollection = (ArrayCollection) this.collection;
                // index is the next slot to read, and last records the slot just returned.
                // Reaching size throws NoSuchElementException, so an empty collection throws on
                // the first call.
                int i = this.index;
                if (i >= arrayCollection.size) {
                    throw new NoSuchElementException();
                }
                this.index = i + 1;
                this.last = i;
                ArrayEntry arrayEntry = new ArrayEntry(arrayCollection, i);
                endRead();
                return arrayEntry;
            case 1:
                beginRead();
                ArrayCollection arrayCollection2 = (ArrayCollection) this.collection;
                int i2 = this.index;
                if (i2 >= arrayCollection2.size) {
                    throw new NoSuchElementException();
                }
                this.index = i2 + 1;
                this.last = i2;
                Object obj = arrayCollection2.keys[i2];
                endRead();
                return obj;
            default:
                beginRead();
                ArrayCollection arrayCollection3 = (ArrayCollection) this.collection;
                int i3 = this.index;
                if (i3 >= arrayCollection3.size) {
                    throw new NoSuchElementException();
                }
                this.index = i3 + 1;
                this.last = i3;
                Object obj2 = arrayCollection3.values[i3];
                endRead();
                return obj2;
        }
    }
}
