package unnamed;

import androidx.activity.OnBackPressedDispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-arity callback whose kind picks the work in dispatchBackEvent(). Every kind returns Unit.
 */
public final class BackDispatchAction extends Lambda implements Function0 {

    public final int kind;
    public final OnBackPressedDispatcher dispatcher;

    public BackDispatchAction(OnBackPressedDispatcher dispatcher, int kind) {
        super(0);
        this.kind = kind;
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                dispatchBackEvent();
                return Unit.INSTANCE;
            case 1:
                dispatchBackEvent();
                return Unit.INSTANCE;
            default:
                dispatchBackEvent();
                return Unit.INSTANCE;
        }
    }

    public final void dispatchBackEvent() {
        // Kind 0 and any kind above 1 press back on the dispatcher. Kind 1 cancels the back gesture
        // in progress, and no gesture is in progress afterwards.
        switch (this.kind) {
            case 0:
                this.dispatcher.onBackPressed();
                break;
            case 1:
                this.dispatcher.dispatchOnBackCancelled();
                break;
            default:
                this.dispatcher.onBackPressed();
                break;
        }
    }
}
