/*
 * Compares two objects by their own Comparable ordering; reversed returns a shared reverse-order
 * comparator instead of wrapping this one.
 */
package unnamed;

import java.util.Comparator;

public final class NaturalOrder implements Comparator {

    public static final NaturalOrder NATURAL = new NaturalOrder();

    @Override
    public final int compare(Object c1, Object c2) {
        // Arguments that are not Comparable throw ClassCastException, and a null first argument
        // throws NullPointerException.
        return ((Comparable) c1).compareTo((Comparable) c2);
    }

    @Override
    public final Comparator reversed() {
        return ReverseNaturalComparator.INSTANCE;
    }

}
