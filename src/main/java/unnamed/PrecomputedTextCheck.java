/*
 * A matcher that accepts a Spannable only when it is an instance of the platform PrecomputedText
 * class.
 */
package unnamed;

import android.text.PrecomputedText;
import android.text.Spannable;

public final class PrecomputedTextCheck extends SpannableMatcher {
    @Override
    public final boolean isPrecomputed(Spannable spannable) {
        return spannable instanceof PrecomputedText;
    }

    public PrecomputedTextCheck(int kind) {
        super(kind);
    }
}
