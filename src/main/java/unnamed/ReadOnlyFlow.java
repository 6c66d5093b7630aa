/*
 * Marker interface that adds no members of its own to Collectable.
 */
package unnamed;

public interface ReadOnlyFlow extends Collectable {
}
