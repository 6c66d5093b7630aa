package unnamed;

/**
 * Closed range e..f of longs. It is empty when e exceeds f.
 */
public final class LongRange extends qo {
	static {
		new LongRange(1L, 0L);
	}

	public final boolean contains(long value) {
		return this.e <= value && value <= this.f;
	}

	public final boolean isEmpty() {
		return this.e > this.f;
	}

	@Override
	public final boolean equals(Object other) {
		// All empty ranges are equal whatever their bounds. For example, 1..0 equals 5..2, and
		// both hash to -1.
		return other instanceof LongRange && (this.isEmpty() && ((LongRange) other).isEmpty() || this.e == ((LongRange) other).e && this.f == ((LongRange) other).f);
	}

	@Override
	public final int hashCode() {
		return this.isEmpty() ? -1 : (int) (31L * (this.e ^ this.e >>> 32) + (this.f ^ this.f >>> 32));
	}

	@Override
	public final String toString() {
		return this.e + ".." + this.f;
	}

	public LongRange(long start, long endInclusive) {
		super(start, endInclusive);
	}
}
