/*
 * Extends ReadOnlyFlow with a getValue accessor that returns an untyped Object.
 */
package unnamed;

public interface ReadableState extends ReadOnlyFlow {
    Object getValue();
}
