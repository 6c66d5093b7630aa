/*
 * Adapts three kinds of cancellation action to CancelHandler and Function1. Kind 0 cancels a
 * Future only when it gets a non-null cause. Kind 1 disposes a DisposableHandle on every call. Any
 * other kind passes the cause to a wrapped Function1. Each branch casts handle, so its type must
 * match the kind.
 */
package unnamed;

import java.util.concurrent.Future;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.DebugStringsKt;
import kotlinx.coroutines.CancelHandler;

public final class CancellationHandler implements CancelHandler, Function1 {

    public final int kind;
    public final Object handle;

    public CancellationHandler(Object handle, int kind) {
        this.kind = kind;
        this.handle = handle;
    }

    @Override
    public final void invoke(Throwable th) {
        switch (this.kind) {
            case 0:
                if (th != null) {
                    ((Future) this.handle).cancel(false);
                    break;
                }
                break;
            case 1:
                ((DisposableHandle) this.handle).dispose();
                break;
            default:
                ((Function1) this.handle).invoke(th);
                break;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // Every kind forwards to the Throwable overload, so an argument that is not a Throwable
        // fails the cast. The call then returns Unit.
        switch (this.kind) {
            case 0:
                invoke((Throwable) obj);
                break;
            case 1:
                invoke((Throwable) obj);
                break;
            default:
                invoke((Throwable) obj);
                break;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "CancelFutureOnCancel[" + ((Future) this.handle) + ']';
            case 1:
                return "DisposeOnCancel[" + ((DisposableHandle) this.handle) + ']';
            default:
                // For the function kind, the output shows the wrapped function's simple class name
                // and this handler's hex address, not the function's own toString.
                return "InvokeOnCancel[" + ((Function1) this.handle).getClass().getSimpleName() + '@' + DebugStringsKt.getHexAddress(this) + ']';
        }
    }
}
