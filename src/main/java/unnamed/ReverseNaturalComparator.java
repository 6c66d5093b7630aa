/*
 * Comparator for descending natural order. compare(1, 2) returns 2.compareTo(1), a positive value,
 * so 2 sorts first. reversed() gives ascending natural order.
 */
package unnamed;

import java.util.Comparator;

public final class ReverseNaturalComparator implements Comparator {

    public static final ReverseNaturalComparator INSTANCE = new ReverseNaturalComparator();

    @Override
    public final int compare(Object first, Object second) {
        return ((Comparable) second).compareTo((Comparable) first);
    }

    @Override
    public final Comparator reversed() {
        return kotlin.comparisons.ComparisonsKt.naturalOrder();
    }
}
