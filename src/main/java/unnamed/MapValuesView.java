/*
 * A live view of a MapBuilder's values, with no copy. Size, emptiness, contains, clear and
 * iteration all read or change the backing map directly, so changes show up in both directions.
 * Adding is always rejected, because a value cannot be added without a key. Every remove path
 * checks that the map is mutable before changing anything.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import kotlin.collections.builders.MapBuilder;

public final class MapValuesView extends SizedCollection {
    public final MapBuilder map;

    public MapValuesView(MapBuilder map) {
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
        return map.size();
    }

    @Override
    public final boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        // The iterator walks the backing map's values in place.
        return new MapBuilder.ValuesItr(map);
    }

    @Override
    public final boolean remove(Object obj) {
        // Checked before the search, so a read-only map throws even when the value is not present.
        map.checkIsMutable$kotlin_stdlib();
        // Search backwards for an occupied slot holding the value.
        return map.removeValue$kotlin_stdlib(obj);
    }

    @Override
    public final boolean removeAll(Collection elements) {
        this.map.checkIsMutable$kotlin_stdlib();
        // Mutability is checked first, so a read-only map throws even when none of the given
        // elements is present.
        return super.removeAll(elements);
    }

    @Override
    public final boolean retainAll(Collection elements) {
        this.map.checkIsMutable$kotlin_stdlib();
        return super.retainAll(elements);
    }
}
