package unnamed;

/**
 * Implemented by objects that expose their Lifecycle to others.
 */
public interface HasLifecycle {

    Lifecycle getLifecycle();

}
