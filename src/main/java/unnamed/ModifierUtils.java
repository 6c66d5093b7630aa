/*
 * Chains Compose modifiers and skips the empty Modifier companion.
 */
package unnamed;

import androidx.compose.ui.CombinedModifier;
import androidx.compose.ui.Modifier;

public abstract class ModifierUtils {

    public static final Modifier combine(Modifier modifier, Modifier other) {
        // Only other is tested: combining with the empty modifier returns the receiver itself
        // instead of wrapping it.
        return other == Modifier.Companion ? modifier : new CombinedModifier(modifier, other);
    }

    public static final Modifier combineWith(Modifier modifier, Modifier other) {
        return combine(modifier, other);
    }
}
