/*
 * Long range with a fixed step of 1, whose queries read the bounds kept by LongProgression.
 */
package unnamed;

import kotlin.ranges.LongProgression;

/**
 * Closed range getFirst()..getLast() of longs. It is empty when the first exceeds the last.
 */
public final class LongRange extends LongProgression {
	static {
		new LongRange(1L, 0L);
	}

	/**
	 * Both bounds are inclusive: for 1..3, the values 1 and 3 are contained but 4 is not.
	 */
	public final boolean contains(long value) {
		return this.getFirst() <= value && value <= this.getLast();
	}

	public final boolean isEmpty() {
		return this.getFirst() > this.getLast();
	}

	@Override
	public final boolean equals(Object other) {
		// All empty ranges are equal whatever their bounds; for example, 5..1 equals 3..0.
		return other instanceof LongRange && (this.isEmpty() && ((LongRange) other).isEmpty() || this.getFirst() == ((LongRange) other).getFirst() && this.getLast() == ((LongRange) other).getLast());
	}

	@Override
	public final int hashCode() {
		// Every empty range hashes to -1 to agree with equals. Otherwise each bound is folded to
		// 32 bits by XOR-ing its two halves.
		return this.isEmpty() ? -1 : (int) (31L * (this.getFirst() ^ this.getFirst() >>> 32) + (this.getLast() ^ this.getLast() >>> 32));
	}

	@Override
	public final String toString() {
		return this.getFirst() + ".." + this.getLast();
	}

	public LongRange(long start, long endInclusive) {
		// The step is fixed at 1.
		super(start, endInclusive, 1L);
	}
}
