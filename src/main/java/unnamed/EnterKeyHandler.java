/*
 * Key listener that calls onActivate when Enter or the D-pad center key goes down, and reports
 * whether it consumed the event.
 */
package unnamed;

import android.view.KeyEvent;

import androidx.compose.ui.input.key.Key;
import androidx.compose.ui.input.key.KeyEventType;
import androidx.compose.ui.input.key.KeyEvent_androidKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EnterKeyHandler extends Lambda implements Function1 {
    public final Function0 onActivate;

    public EnterKeyHandler(Function0 onActivate) {
        super(1);
        this.onActivate = onActivate;
    }

    @Override
    public final Object invoke(Object event) {
        KeyEvent keyEvent = ((androidx.compose.ui.input.key.KeyEvent) event).getNativeKeyEvent();
        // Only key-down events count, so the matching key-up returns false. Android's auto-repeat
        // sends further ACTION_DOWN events, so holding the key calls onActivate again on each
        // repeat.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                this.onActivate.invoke();
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }
}
