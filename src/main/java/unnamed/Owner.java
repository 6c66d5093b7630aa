package unnamed;

/**
 * The owner an AbstractObserverHolder is built for. Nothing calls a member of it, so it declares
 * none.
 */
public interface Owner {
}
