package unnamed;

/**
 * toString gives, for example, Removed[x] for an item printing as x.
 */
public final class RemovedResult {
    public final Item item;

    public RemovedResult(Item item) {
        this.item = item;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.item + ']';
    }
}
