package unnamed;

import android.view.KeyEvent;

import androidx.compose.ui.input.key.Key;
import androidx.compose.ui.input.key.KeyEventType;
import androidx.compose.ui.input.key.KeyEvent_androidKt;

public final class EnterKeyHandler extends nm implements ih {
    public final gh onActivate;

    public EnterKeyHandler(gh onActivate) {
        super(1);
        this.onActivate = onActivate;
    }

    @Override
    public final Object invoke(Object event) {
        KeyEvent keyEvent = ((androidx.compose.ui.input.key.KeyEvent) event).unbox_impl();
        if (KeyEventType.equals_impl0(KeyEvent_androidKt.getType_ZmokQxo(keyEvent), KeyEventType.Companion.getKeyDown_CS__XNY())) {
            if (Key.equals_impl0(KeyEvent_androidKt.getKey_ZmokQxo(keyEvent), Key.Companion.getEnter_EK5gGoQ()) || Key.equals_impl0(KeyEvent_androidKt.getKey_ZmokQxo(keyEvent), Key.Companion.getDirectionCenter_EK5gGoQ())) {
                this.onActivate.invoke();
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }
}
