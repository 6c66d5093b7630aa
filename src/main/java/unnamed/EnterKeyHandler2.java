package unnamed;

import androidx.compose.ui.input.key.Key;
import androidx.compose.ui.input.key.KeyEvent;
import androidx.compose.ui.input.key.KeyEventType;
import androidx.compose.ui.input.key.KeyEvent_androidKt;

public final class EnterKeyHandler2 extends nm implements ih {
    public final boolean invertValue;
    public final ih onEnter;

    public EnterKeyHandler2(ih onEnterCallback, boolean shouldInvertValue) {
        super(1);
        this.onEnter = onEnterCallback;
        this.invertValue = shouldInvertValue;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only key-down counts, so the matching key-up is not consumed and the callback does not
        // fire twice.
        if (!KeyEventType.equals_impl0(KeyEvent_androidKt.getType_ZmokQxo(((KeyEvent)obj).unbox_impl()), KeyEventType.Companion.getKeyDown_CS__XNY())) {
            return Boolean.FALSE;
        }
        long key = KeyEvent_androidKt.getKey_ZmokQxo(((KeyEvent)obj).unbox_impl());
        // Enter and the D-pad centre key trigger the same action.
        if (!Key.equals_impl0(key, Key.Companion.getEnter_EK5gGoQ()) && !Key.equals_impl0(KeyEvent_androidKt.getKey_ZmokQxo(((KeyEvent)obj).unbox_impl()), Key.Companion.getDirectionCenter_EK5gGoQ())) {
            return Boolean.FALSE;
        }
        // Passes the negated flag, true when invertValue is false. Returning TRUE marks the event
        // as consumed.
        this.onEnter.invoke(Boolean.valueOf(!this.invertValue));
        return Boolean.TRUE;
    }
}
