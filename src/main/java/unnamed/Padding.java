/*
 * Immutable set of four edge insets, with conversion to and from android.graphics.Insets, which
 * exists from API 29. The factory methods return the shared NONE instance whenever all four values
 * are 0; equality still compares the fields, not identity.
 */
package unnamed;

import android.graphics.Insets;

public final class Padding {
    public static final Padding NONE = new Padding(0, 0, 0, 0);
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;
    
    public Padding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static Padding union(Padding first, Padding second) {
        // Takes the larger value for each edge: (4, 0, 0, 8) combined with (2, 6, 0, 0) gives (4,
        // 6, 0, 8).
        return of(Math.max(first.left, second.left), Math.max(first.top, second.top), Math.max(first.right, second.right), Math.max(first.bottom, second.bottom));
    }

    public static Padding of(int left, int top, int right, int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return NONE;
        }
        return new Padding(left, top, right, bottom);
    }

    public static Padding fromPlatformInsets(Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public final Insets toPlatformInsets() {
        return Insets.of(left, top, right, bottom);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Padding.class != obj.getClass()) {
            return false;
        }
        Padding padding = (Padding) obj;
        return this.bottom == padding.bottom && this.left == padding.left && this.right == padding.right && this.top == padding.top;
    }

    public final int hashCode() {
        // Combines the fields base 31 in left, top, right, bottom order, so (1, 2, 3, 4) hashes to
        // 31810.
        return (((((this.left * 31) + this.top) * 31) + this.right) * 31) + this.bottom;
    }

    public final String toString() {
        // The output uses an Insets prefix rather than Padding, for example Insets{left=1, top=2,
        // right=3, bottom=4}.
        StringBuilder sb = new StringBuilder("Insets{left=");
        sb.append(this.left);
        sb.append(", top=");
        sb.append(this.top);
        sb.append(", right=");
        sb.append(this.right);
        sb.append(", bottom=");
        return sb.append(this.bottom).append('}').toString();
    }
}
