package unnamed;

import java.util.Collection;
import java.util.Iterator;

/**
 * Live view of the map's values. clear and remove write through to the map, while add throws
 * because a value alone has no key.
 */
public final class MapValuesView extends SizedCollection {
    public final HashMapBuilder map;

    public MapValuesView(HashMapBuilder map) {
        this.map = map;
    }

    @Override
    public final boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return map.containsValue(obj);
    }

    @Override
    public final int getSize() {
        // Counts entries, so a value stored under several keys is counted once per entry.
        return map.entryCount;
    }

    @Override
    public final boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new MapIterator(map, 2);
    }

    @Override
    public final boolean remove(Object obj) {
        // Checked before the search, so a read-only map rejects remove even when the value is
        // absent.
        map.checkIsMutable();
        // Search backwards for an occupied slot holding the value.
        int slot = map.length;
        int indexOf;
        while (true) {
            indexOf = -1;
            if (--slot < 0) {
                break;
            }
            if (map.presenceArray[slot] >= 0 && Intrinsics.areEqual(map.valuesArray[slot], obj)) {
                indexOf = slot;
                break;
            }
        }
        if (indexOf < 0) {
            return false;
        }
        map.removeEntryAt(indexOf);
        return true;
    }

    @Override
    public final boolean removeAll(Collection elements) {
        this.map.checkIsMutable();
        return super.removeAll(elements);
    }

    @Override
    public final boolean retainAll(Collection elements) {
        this.map.checkIsMutable();
        return super.retainAll(elements);
    }
}
