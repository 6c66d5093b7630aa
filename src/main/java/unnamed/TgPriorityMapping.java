/*
 * Maps each TgPriority constant's ordinal to a case number from 1 to 4 for use in switch
 * statements; any ordinal left unmapped stays 0.
 */
package unnamed;

import mimedex.tetralink.data.model.TgPriority;

public abstract class TgPriorityMapping {
    public static final int[] $SwitchMap$mimedex$tetralink$data$model$TgPriority;

    static {
        int[] ordinals = new int[TgPriority.values().length];
        // Each assignment is guarded, so a constant missing at runtime leaves its slot at 0 rather
        // than failing class initialization.
        try {
            ordinals[TgPriority.IGNORE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[TgPriority.NORMAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[TgPriority.MEDIUM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[TgPriority.HIGH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$mimedex$tetralink$data$model$TgPriority = ordinals;
    }
}
