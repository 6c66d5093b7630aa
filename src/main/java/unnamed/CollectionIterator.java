/*
 * Walks a MapBuilder through the inherited Itr position state, producing entries, keys or values
 * according to kind. Each next checks for concurrent modification and advances index. It records
 * lastIndex as the slot just returned, then calls initNext to prepare the following position. The
 * three branches differ only in what they return for that slot.
 */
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
                // The modification check runs before hasNext, so a map changed elsewhere fails
                // from that check rather than with NoSuchElementException.
                checkForComodification$kotlin_stdlib();
                MapBuilder entriesMap = getMap$kotlin_stdlib();
                int index = getIndex$kotlin_stdlib();
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                setIndex$kotlin_stdlib(index + 1);
                // lastIndex is set to the slot being returned, one below the new index.
                setLastIndex$kotlin_stdlib(index);
                MapBuilder.EntryRef entryRef = new MapBuilder.EntryRef(entriesMap, index);
                initNext$kotlin_stdlib();
                return entryRef;
            case 1:
                checkForComodification$kotlin_stdlib();
                MapBuilder keysMap = getMap$kotlin_stdlib();
                int keyIndex = getIndex$kotlin_stdlib();
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                setIndex$kotlin_stdlib(keyIndex + 1);
                setLastIndex$kotlin_stdlib(keyIndex);
                // The key and value kinds build a short-lived EntryRef only to read one side of
                // the slot.
                Object key = new MapBuilder.EntryRef(keysMap, keyIndex).getKey();
                initNext$kotlin_stdlib();
                return key;
            default:
                checkForComodification$kotlin_stdlib();
                MapBuilder valuesMap = getMap$kotlin_stdlib();
                int valueIndex = getIndex$kotlin_stdlib();
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                setIndex$kotlin_stdlib(valueIndex + 1);
                setLastIndex$kotlin_stdlib(valueIndex);
                Object value = new MapBuilder.EntryRef(valuesMap, valueIndex).getValue();
                initNext$kotlin_stdlib();
                return value;
        }
    }
}
