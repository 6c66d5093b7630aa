/*
 * Closed float range from start to endInclusive that implements Kotlin's ClosedFloatingPointRange
 * with primitive comparisons. Every empty range equals every other and hashes to -1, so equals and
 * hashCode agree for ranges whose start exceeds the end.
 */
package unnamed;

import kotlin.ranges.ClosedFloatingPointRange;

public final class FloatRange implements ClosedFloatingPointRange {

    public final float start;

    public final float endInclusive;

    public FloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    public final Float getStart() {
        return this.start;
    }

    @Override
    public final Float getEndInclusive() {
        return this.endInclusive;
    }

    @Override
    public final boolean contains(Comparable value) {
        // Unboxes through Number, so a NaN value is never contained; FloatRange(1, 2) contains
        // both 1.0 and 2.0.
        float f = ((Number) value).floatValue();
        return f >= this.start && f <= this.endInclusive;
    }

    @Override
    public final boolean lessThanOrEquals(Comparable value, Comparable bound) {
        return ((Number) value).floatValue() <= ((Number) bound).floatValue();
    }

    // Written as a negated comparison so that NaN bounds count as empty
    @Override
    public final boolean isEmpty() {
        return !(this.start <= this.endInclusive);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof FloatRange)) {
            return false;
        }
        // Bounds are compared only when at least one side is non-empty, so FloatRange(2, 1) equals
        // FloatRange(5, 3).
        if (!isEmpty() || !((FloatRange) obj).isEmpty()) {
            FloatRange floatRange = (FloatRange) obj;
            if (this.start != floatRange.start || this.endInclusive != floatRange.endInclusive) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return (Float.floatToIntBits(this.start) * 31) + Float.floatToIntBits(this.endInclusive);
    }

    @Override
    public final String toString() {
        // FloatRange(1, 2) prints as 1.0..2.0.
        return this.start + ".." + this.endInclusive;
    }
}
