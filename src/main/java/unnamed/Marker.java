package unnamed;

/**
 * Marker type that EmptyImpl implements; it has no members.
 */
public interface Marker {
}
