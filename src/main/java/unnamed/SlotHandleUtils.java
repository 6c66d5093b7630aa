/*
 * Both helpers ignore their arguments: getSlotIndex returns 0 for any handle, and applyPlaceholder
 * has an empty body.
 */
package unnamed;

import androidx.compose.ui.layout.SubcomposeLayoutState;

public abstract class SlotHandleUtils {
    public static int getSlotIndex(SubcomposeLayoutState.PrecomposedSlotHandle handle) {
        return 0;
    }

    public static void applyPlaceholder(SubcomposeLayoutState.PrecomposedSlotHandle handle, int data, long value) {
    }
}
