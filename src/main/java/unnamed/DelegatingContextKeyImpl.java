package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

/**
 * Adds nothing to DelegatingContextKey beyond fixing the constructor argument types.
 */
public final class DelegatingContextKeyImpl extends DelegatingContextKey {
    public DelegatingContextKeyImpl(CoroutineContext.Key baseKey, Function1 safeCast) {
        super(baseKey, safeCast);
    }
}
