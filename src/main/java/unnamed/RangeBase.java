package unnamed;

/**
 * Base of PairedRange: the two bounds, set by the subclass's constructor.
 */
public abstract class RangeBase {
    public RangeBound start;
    public RangeBound endInclusive;
}
