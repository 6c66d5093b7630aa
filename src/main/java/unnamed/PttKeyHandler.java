/*
 * Push-to-talk key listener. Pressing the talk key calls onPress once and releasing it calls
 * onRelease once, while the shared pressed state records which phase is active. Because pressed
 * lives in a MutableState, other code reading it sees the same press status the callbacks were
 * driven by.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import android.view.KeyEvent;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.key.Key;
import androidx.compose.ui.input.key.KeyEventType;
import androidx.compose.ui.input.key.KeyEvent_androidKt;

public final class PttKeyHandler extends Lambda implements Function1 {
    public final boolean enabled;
    public final Function0 onPress;
    public final Function0 onRelease;
    public final MutableState pressed;

    public PttKeyHandler(boolean enabled, Function0 onPress, Function0 onRelease, MutableState pressed) {
        super(1);
        this.enabled = enabled;
        this.onPress = onPress;
        this.onRelease = onRelease;
        this.pressed = pressed;
    }

    @Override
    public final Object invoke(Object event) {
        boolean handled;
        KeyEvent keyEvent = ((androidx.compose.ui.input.key.KeyEvent) event).getNativeKeyEvent();
        // When disabled, every event returns false, so other handlers still receive it and pressed
        // is left untouched.
        if (!this.enabled) {
            return Boolean.FALSE;
        }
        // Enter, D-pad center and space all act as the push-to-talk key.
        if (ComposeJavaNames.keyEquals(ComposeJavaNames.key(keyEvent), ComposeJavaNames.keyEnter()) || ComposeJavaNames.keyEquals(ComposeJavaNames.key(keyEvent), ComposeJavaNames.keyDirectionCenter()) || ComposeJavaNames.keyEquals(ComposeJavaNames.key(keyEvent), ComposeJavaNames.keySpacebar())) {
            int type = ComposeJavaNames.type(keyEvent);
            KeyEventType.Companion companion = KeyEventType.Companion;
            if (ComposeJavaNames.keyEventTypeEquals(type, ComposeJavaNames.keyDown())) {
                MutableState pressedState = this.pressed;
                // Auto-repeat key-downs find pressed already true, so onPress fires once per hold,
                // yet those events are still consumed.
                if (!((Boolean) pressedState.getValue()).booleanValue()) {
                    // pressed is set before the callback runs, so onPress already sees the state
                    // as true.
                    pressedState.setValue(Boolean.TRUE);
                    this.onPress.invoke();
                }
            } else if (ComposeJavaNames.keyEventTypeEquals(type, ComposeJavaNames.keyUp())) {
                MutableState pressedState = this.pressed;
                // A key-up with no recorded press is consumed but calls nothing.
                if (((Boolean) pressedState.getValue()).booleanValue()) {
                    pressedState.setValue(Boolean.FALSE);
                    this.onRelease.invoke();
                }
            } else {
                // Key events of any other type are not consumed.
                handled = false;
                return Boolean.valueOf(handled);
            }
            handled = true;
            return Boolean.valueOf(handled);
        }
        return Boolean.FALSE;
    }
}
