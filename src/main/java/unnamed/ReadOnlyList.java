/*
 * Serves as a read-only List base built on kotlin AbstractList: subclasses supply get and getSize,
 * and every mutating method throws UnsupportedOperationException. equals, hashCode, indexOf and
 * lastIndexOf are written against the iterators, so they follow the java.util.List contract for
 * any subclass.
 */
package unnamed;

import java.util.Collection;
import kotlin.collections.AbstractList;
import kotlin.jvm.internal.Intrinsics;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ReadOnlyList extends AbstractList implements List {
    public static final AbstractList.Companion Companion = AbstractList.Companion;

    /**
     * Each mutator throws the same UnsupportedOperationException, so any write attempt fails
     * immediately and leaves the list unchanged.
     */
    @Override
    public void add(int i, Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public abstract Object get(int i);

    @Override
    public abstract int getSize();

    @Override
    public Object remove(int i) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object set(int i, Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean equals(Object obj) {
        boolean sameElements;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        Collection collection = (Collection) obj;
        // Comparing sizes first guarantees otherIterator has an element for every ownIterator
        // step, so next never runs out.
        if (size() == collection.size()) {
            Iterator otherIterator = collection.iterator();
            Iterator<Object> ownIterator = iterator();
            while (true) {
                if (ownIterator.hasNext()) {
                    // areEqual also treats two nulls as equal, so null elements compare as in
                    // java.util.List.
                    if (!Intrinsics.areEqual(ownIterator.next(), otherIterator.next())) {
                        sameElements = false;
                        break;
                    }
                } else {
                    sameElements = true;
                    break;
                }
            }
            if (sameElements) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        Iterator<Object> it = iterator();
        int i = 1;
        while (it.hasNext()) {
            Object next = it.next();
            // Follows the List hash rule with null as 0: [1, 2] gives (1 * 31 + 1) * 31 + 2 = 994.
            i = (i * 31) + (next == null ? 0 : next.hashCode());
        }
        return i;
    }

    @Override
    public int indexOf(Object obj) {
        Iterator<Object> it = iterator();
        int i = 0;
        while (it.hasNext()) {
            // Returns the first matching position, counted as elements are iterated; -1 means no
            // match.
            if (Intrinsics.areEqual(it.next(), obj)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public Iterator<Object> iterator() {
        return super.iterator();
    }

    @Override
    public int lastIndexOf(Object obj) {
        // Starts the cursor after the last element and walks backwards.
        ListIterator<Object> listIterator = listIterator(size());
        while (listIterator.hasPrevious()) {
            if (Intrinsics.areEqual(listIterator.previous(), obj)) {
                // After previous() the cursor sits before the matched element, so nextIndex is its
                // index. In [a, b, a], searching for a returns 2.
                return listIterator.nextIndex();
            }
        }
        return -1;
    }

    @Override
    public ListIterator<Object> listIterator() {
        return super.listIterator();
    }

    @Override
    public List subList(int i, int i2) {
        return super.subList(i, i2);
    }

    @Override
    public ListIterator<Object> listIterator(int i) {
        return super.listIterator(i);
    }
}
