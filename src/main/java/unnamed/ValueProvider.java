/*
 * Generic source of one value of type T, read through getValue.
 */
package unnamed;

public interface ValueProvider<T> {
	T getValue();
}
