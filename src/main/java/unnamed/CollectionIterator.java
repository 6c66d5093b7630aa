package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.collections.builders.MapBuilder;
import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Kind 0 yields EntryRef views for each index, kind 1 yields keys, and any other kind yields
 * values, all in array order up to size.
 */
public final class CollectionIterator extends MapBuilder.Itr implements Iterator, KMappedMarker {
    public final int kind;

    public CollectionIterator(MapBuilder entriesMap, int kind) {
        super(entriesMap);
        this.kind = kind;
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.kind) {
            case 0:
                checkForComodification$kotlin_stdlib();
                MapBuilder entriesMap = getMap$kotlin_stdlib();
                // index is the next slot to read, and last records the slot just returned.
                // Reaching size throws NoSuchElementException, so an empty collection throws on
                // the first call.
                int i = getIndex$kotlin_stdlib();
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                setIndex$kotlin_stdlib(i + 1);
                setLastIndex$kotlin_stdlib(i);
                MapBuilder.EntryRef entryRef = new MapBuilder.EntryRef(entriesMap, i);
                initNext$kotlin_stdlib();
                return entryRef;
            case 1:
                checkForComodification$kotlin_stdlib();
                MapBuilder keysMap = getMap$kotlin_stdlib();
                int i2 = getIndex$kotlin_stdlib();
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                setIndex$kotlin_stdlib(i2 + 1);
                setLastIndex$kotlin_stdlib(i2);
                Object obj = new MapBuilder.EntryRef(keysMap, i2).getKey();
                initNext$kotlin_stdlib();
                return obj;
            default:
                checkForComodification$kotlin_stdlib();
                MapBuilder valuesMap = getMap$kotlin_stdlib();
                int i3 = getIndex$kotlin_stdlib();
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                setIndex$kotlin_stdlib(i3 + 1);
                setLastIndex$kotlin_stdlib(i3);
                Object obj2 = new MapBuilder.EntryRef(valuesMap, i3).getValue();
                initNext$kotlin_stdlib();
                return obj2;
        }
    }
}
