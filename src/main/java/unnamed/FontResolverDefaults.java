/*
 * Fills in defaults for a font resolve call and forwards it to ComposeJavaNames.resolve. A set bit
 * replaces its argument: 0x1 gives a null family, 0x2 normal weight, 0x4 normal style and 0x8 all
 * synthesis. For example, mask 0x6 keeps the given family and synthesis but uses normal weight and
 * style.
 */
package unnamed;

import androidx.compose.runtime.State;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontSynthesis;
import androidx.compose.ui.text.font.FontWeight;

public abstract class FontResolverDefaults {
    // each bit of mask selects the default value for one argument
    public static State resolveWithDefaults(final FontFamily.Resolver resolver, final FontFamily fontFamily, final FontWeight fontWeight, final int fontStyle, final int fontSynthesis, final int mask, final Object o) {
        // A non-null final argument stands for a super call, which this helper rejects.
        if (o != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resolve-DPcqOEQ");
        }
        return ComposeJavaNames.resolve(resolver, (mask & 0x1) != 0x0 ? null : fontFamily,
                (mask & 0x2) != 0x0 ? FontWeight.Companion.getNormal() : fontWeight,
                (mask & 0x4) != 0x0 ? ComposeJavaNames.fontStyleNormal() : fontStyle,
                (mask & 0x8) != 0x0 ? ComposeJavaNames.fontSynthesisAll() : fontSynthesis);
    }
}
