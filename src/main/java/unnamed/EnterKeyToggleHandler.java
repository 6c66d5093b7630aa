/*
 * Key handler for a checkable control. On a key-down of Enter or D-pad center, it calls the toggle
 * callback with the opposite of the checked value it was built with and reports the event as
 * consumed. Any other key or action is reported as not handled.
 */
package unnamed;

import androidx.compose.ui.input.key.Key;
import androidx.compose.ui.input.key.KeyEvent;
import androidx.compose.ui.input.key.KeyEventType;
import androidx.compose.ui.input.key.KeyEvent_androidKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EnterKeyToggleHandler extends Lambda implements Function1 {
    /**
     * Set at construction; invoke negates this captured value and never reads the current checked
     * state.
     */
    public final boolean currentChecked;
    public final Function1 onToggleChecked;

    public EnterKeyToggleHandler(Function1 onToggleChecked, boolean isChecked) {
        super(1);
        this.onToggleChecked = onToggleChecked;
        this.currentChecked = isChecked;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only ACTION_DOWN is accepted, so the matching key-up returns FALSE and one press toggles
        // once.
        if (((KeyEvent)obj).getNativeKeyEvent().getAction() != android.view.KeyEvent.ACTION_DOWN) {
            return Boolean.FALSE;
        }
        int key = ((KeyEvent)obj).getNativeKeyEvent().getKeyCode();
        if (key != android.view.KeyEvent.KEYCODE_ENTER && ((KeyEvent)obj).getNativeKeyEvent().getKeyCode() != android.view.KeyEvent.KEYCODE_DPAD_CENTER) {
            return Boolean.FALSE;
        }
        // Passes the negated flag, true when currentChecked is false. Returning TRUE marks the event
        // as consumed.
        this.onToggleChecked.invoke(Boolean.valueOf(!this.currentChecked));
        return Boolean.TRUE;
    }
}
