/*
 * Boxes a short read as an unsigned 16-bit value: comparison and printing go through & 0xFFFF,
 * while equality and hashing use the raw bits.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class UShortValue implements Comparable
{
    public static final kotlin.UShort.Companion Companion = kotlin.UShort.Companion;

    public final short value;

    public UShortValue(final short value) {
        this.value = value;
    }

    @Override
    public final int compareTo(final Object o) {
        final short data = ((UShortValue)o).value;
        // Masking makes (short)-1 count as 65535, so it sorts after 1 instead of before it.
        return Intrinsics.compare(this.value & 0xFFFF, data & 0xFFFF);
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof UShortValue && this.value == ((UShortValue)o).value) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is the signed value, for example -1 for the value printed as 65535; equal
        // values still hash alike.
        return this.value;
    }

    @Override
    public final String toString() {
        final int n = this.value & 0xFFFF;
        return String.valueOf(n);
    }
}
