package unnamed;

/**
 * The observers an AbstractObserverHolder starts with, empty. Nothing calls a member of it, so it
 * declares none.
 */
public final class ObserverSet {
}
