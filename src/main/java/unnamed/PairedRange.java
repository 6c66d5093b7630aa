/*
 * A range between two RangeBound values, with an inclusive end and a fixed step.
 */
package unnamed;

public final class PairedRange extends RangeBase {
    public final int step;

    public PairedRange(RangeBound start, RangeBound endInclusive, int step) {
        this.step = step;
        this.endInclusive = endInclusive;
        this.start = start;
    }
}
