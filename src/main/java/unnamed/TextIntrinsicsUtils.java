/*
 * Reports that no fallback is ever required; the paragraph intrinsics passed in are ignored.
 */
package unnamed;

import androidx.compose.ui.text.ParagraphIntrinsics;

public abstract class TextIntrinsicsUtils {
    public static boolean isFallbackRequired(ParagraphIntrinsics paragraphIntrinsics) {
        return false;
    }
}
