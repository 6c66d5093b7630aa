/*
 * Base class holding a fixed owner, a count starting at zero and its own observer set.
 */
package unnamed;

public abstract class AbstractObserverHolder {

    public final Owner owner;

    public int count = 0;

    public final ObserverSet observers = new ObserverSet();

    public AbstractObserverHolder(Owner owner) {
        this.owner = owner;
    }
}
