package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.compose.runtime.MutableState;

/**
 * Click handler over one state, chosen by kind. Kind 0 (the root's exit dialog) closes the
 * dialog by clearing its state.
 */
public final class ClickCallback extends Lambda implements Function0 {
    public final MutableState state;
    public final int kind;

    public ClickCallback(MutableState state, int kind) {
        super(0);
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.state.setValue(Boolean.FALSE);
                break;
        }
        return Unit.INSTANCE;
    }
}
