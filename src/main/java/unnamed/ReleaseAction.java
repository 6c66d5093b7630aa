package unnamed;

import androidx.activity.OnBackPressedDispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-arity callback whose kind picks the work in release(). Every kind returns Unit.
 */
public final class ReleaseAction extends Lambda implements Function0 {

    public final int kind;
    public final OnBackPressedDispatcher queue;

    public ReleaseAction(OnBackPressedDispatcher trackedQueue, int i) {
        super(0);
        this.kind = i;
        this.queue = trackedQueue;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                release();
                return Unit.INSTANCE;
            case 1:
                release();
                return Unit.INSTANCE;
            default:
                release();
                return Unit.INSTANCE;
        }
    }

    public final void release() {
        // Kind 0 and any kind above 1 press back on the dispatcher. Kind 1 cancels the back gesture
        // in progress, and no gesture is in progress afterwards.
        switch (this.kind) {
            case 0:
                this.queue.onBackPressed();
                break;
            case 1:
                this.queue.dispatchOnBackCancelled();
                break;
            default:
                this.queue.onBackPressed();
                break;
        }
    }
}
