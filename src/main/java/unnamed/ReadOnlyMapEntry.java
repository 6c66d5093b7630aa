/*
 * Fixed key and value pair exposed as a Map.Entry. The getters return the stored fields, and
 * setValue always throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Map;

public final class ReadOnlyMapEntry<K, V> implements Map.Entry<K, V>, kotlin.jvm.internal.markers.KMappedMarker {
	public final K key;
	public final V value;

	public ReadOnlyMapEntry(K key, V value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public final K getKey() {
		return this.key;
	}

	@Override
	public final V getValue() {
		return this.value;
	}

	@Override
	public final V setValue(V newValue) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}
}
