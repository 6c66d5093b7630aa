package unnamed;

/**
 * A bound of a RangeBase. Nothing calls a member of it, so it declares none.
 */
public interface RangeBound {
}
