/*
 * Maps each SdsMessage.Status ordinal to a case number, PENDING 1 through FAILED 4, so a switch
 * can branch on that number; ordinals not set stay 0. Each assignment is guarded so a missing
 * constant is skipped.
 */
package unnamed;

import mimedex.tetralink.data.model.SdsMessage;

public abstract class SdsStatusSwitchMap {
    public static final int[] $SwitchMap$mimedex$tetralink$data$model$SdsMessage$Status;

    static {
        int[] is = new int[SdsMessage.Status.values().length];
        try {
            is[SdsMessage.Status.PENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SdsMessage.Status.SENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[SdsMessage.Status.DELIVERED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[SdsMessage.Status.FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$mimedex$tetralink$data$model$SdsMessage$Status = is;
    }
}
