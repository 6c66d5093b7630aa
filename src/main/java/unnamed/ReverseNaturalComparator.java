package unnamed;

import java.util.Comparator;

public final class ReverseNaturalComparator implements Comparator {

    public static final ReverseNaturalComparator INSTANCE = new ReverseNaturalComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        Comparable comparable = (Comparable) obj;
        return ((Comparable) obj2).compareTo(comparable);
    }

    @Override
    public final Comparator reversed() {
        return kotlin.comparisons.ComparisonsKt.naturalOrder();
    }
}
