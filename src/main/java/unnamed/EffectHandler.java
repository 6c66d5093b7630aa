package unnamed;

import androidx.compose.runtime.DisposableEffectScope;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * One lambda class for several callbacks, chosen by kind. Kind 0 registers an observer; the other
 * kinds take a Throwable.
 */
public final class EffectHandler extends Lambda implements Function1 {

    public final int kind;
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
            // k0 built on the same observer as the effect result.
            case 0:
                DisposableEffectScope it = (DisposableEffectScope) t;
                ((EffectRegistry) owner).addCallback((HasLifecycle) state, (EffectObserver) extra);
                return new k0((EffectObserver) extra);
            case 1:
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
                // Does nothing when owner is the RESUMED marker.
                if (owner != ChannelConstants.RESUMED) {
                    Function1 function1 = ((SenderWrapper) state).onUndeliveredElement;
                    Object obj = extra;
                    ChannelUtils.checkElement(obj);
                    throw null;
                }
                return;
            // Runs the function in owner with state. A failure is passed to the coroutine
            // exception handling for context extra instead of being thrown to the caller.
            default:
                Function1 function12 = (Function1) owner;
                CoroutineContext coroutineContext = (CoroutineContext) extra;
                lc0 exception = tu.startCoroutineOrCatch(function12, state, null);
                if (exception != null) {
                    m8.handleCoroutineException(coroutineContext, exception);
                    return;
                }
                return;
        }
    }
}
