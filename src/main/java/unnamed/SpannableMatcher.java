package unnamed;

import android.text.Spannable;

/**
 * Base of the spannable checks chosen by kind, such as PrecomputedTextCheck.
 */
public abstract class SpannableMatcher {
    public final int kind;

    public SpannableMatcher(int kind) {
        this.kind = kind;
    }

    public abstract boolean isPrecomputed(Spannable spannable);
}
