/*
 * Calls TextToolbar.showMenu while handling default arguments: each set mask bit turns one
 * optional callback into null.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.TextToolbar;

public abstract class TextToolbarDefaults {
    public static void showMenuWithDefaults(TextToolbar textToolbar, Rect rect, Function0 onCopyRequested, Function0 onPasteRequested, Function0 onCutRequested, Function0 onSelectAllRequested, int mask, Object superMarker) {
        // A non-null marker signals a super call, which this bridge rejects.
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showMenu");
        }
        // Bits 2, 4, 8 and 16 null the copy, paste, cut and select-all callbacks; for example,
        // mask 6 keeps only cut and select-all.
        int copyDefault = mask & 2;
        Function0 paste = null;
        Function0 copy = copyDefault != 0 ? null : onCopyRequested;
        if ((mask & 4) == 0) {
            paste = onPasteRequested;
        }
        textToolbar.showMenu(rect, copy, paste, (mask & 8) != 0 ? null : onCutRequested, (mask & 16) != 0 ? null : onSelectAllRequested);
    }
}
