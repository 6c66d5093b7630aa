/*
 * Packs several small callbacks into one Function1, with kind choosing the behaviour and with
 * owner, state and extra meaning different things per kind. Kind 0 is a DisposableEffect body that
 * registers a back-press callback and removes it on dispose. Kind 1 hands an element that a select
 * clause failed to deliver to the channel's onUndeliveredElement. Any other kind calls the
 * onUndelivered function held in owner on state, and reports any resulting exception through the
 * CoroutineContext in extra.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.lifecycle.LifecycleOwner;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.BufferedChannelKt;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;
import kotlinx.coroutines.internal.UndeliveredElementException;
import kotlinx.coroutines.selects.SelectInstance;

public final class EffectHandler extends Lambda implements Function1 {

    /**
     * Selects the branch in both invoke methods: 0, 1, or anything else.
     */
    public final int kind;
    /**
     * For kind 0 these hold the dispatcher, lifecycle owner and callback. For kind 1 they hold the
     * element, channel and select instance. Otherwise they hold the handler, element and context.
     */
    public final Object owner, state, extra;

    public EffectHandler(Object owner, Object state, Object extra, int kind) {
        super(1);
        this.kind = kind;
        this.owner = owner;
        this.state = state;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object t) {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            // DisposableEffect body: registers extra with owner for the given state. It returns a
            // disposable result that removes the same observer.
            case 0:
                DisposableEffectScope it = (DisposableEffectScope) t;
                ((OnBackPressedDispatcher) owner).addCallback((LifecycleOwner) state, (OnBackPressedCallback) extra);
                return it.onDispose(() -> { ((OnBackPressedCallback) extra).remove(); return unit; });
            case 1:
                // The argument is cast to Throwable, so a non-Throwable argument fails with
                // ClassCastException; invoke(Throwable) then ignores its value.
                invoke((Throwable) t);
                return unit;
            default:
                invoke((Throwable) t);
                return unit;
        }
    }

    public final void invoke(Throwable th) {
        switch (kind) {
            case 1:
                // Does nothing when owner is the CHANNEL_CLOSED marker.
                if (owner != BufferedChannelKt.getCHANNEL_CLOSED()) {
                    Function1 onUndeliveredElement = ((BufferedChannel) state).onUndeliveredElement;
                    // Uses the select instance's context, so delivery failures are tied to the
                    // selecting coroutine.
                    OnUndeliveredElementKt.callUndeliveredElement(onUndeliveredElement, owner, ((SelectInstance) extra).getContext());
                }
                return;
            default:
                Function1 onUndelivered = (Function1) owner;
                CoroutineContext coroutineContext = (CoroutineContext) extra;
                // The catching variant returns the failure instead of throwing it, so it can be
                // routed to the handler for the context in extra.
                UndeliveredElementException exception = OnUndeliveredElementKt.callUndeliveredElementCatchingException(onUndelivered, state, null);
                if (exception != null) {
                    CoroutineExceptionHandlerKt.handleCoroutineException(coroutineContext, exception);
                    return;
                }
                return;
        }
    }
}
