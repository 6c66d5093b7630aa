/*
 * A no-argument callback that asks a view for haptic feedback and then runs a wrapped action,
 * returning Unit.
 */
package unnamed;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HapticClickAction extends Lambda implements Function0 {

    /**
     * Kind 0 requests feedback constant 0 and any other kind requests constant 1. The outer and
     * inner switches test the same value, so both outer branches behave the same.
     */
    public final int kind;
    public final View view;
    public final Function0 action;

    public HapticClickAction(View view, int i, Function0 function0) {
        super(0);
        this.kind = i;
        this.view = view;
        this.action = function0;
    }

    @Override
    public final Object invoke() {
        View view = this.view;
        Function0 function0 = this.action;
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                switch (i) {
                    case 0:
                        // Feedback is requested before the action runs, so it is issued even if
                        // the action then throws.
                        view.performHapticFeedback(0);
                        function0.invoke();
                        break;
                    default:
                        view.performHapticFeedback(1);
                        function0.invoke();
                        break;
                }
                return unit;
            default:
                switch (i) {
                    case 0:
                        view.performHapticFeedback(0);
                        function0.invoke();
                        break;
                    default:
                        view.performHapticFeedback(1);
                        function0.invoke();
                        break;
                }
                return unit;
        }
    }
}
