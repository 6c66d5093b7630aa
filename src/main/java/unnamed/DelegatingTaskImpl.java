package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

/**
 * Adds nothing to DelegatingElement beyond fixing the constructor argument types.
 */
public final class DelegatingTaskImpl extends DelegatingElement {
    public DelegatingTaskImpl(CoroutineContext.Key taskParent, Function1 taskArg) {
        super(taskParent, taskArg);
    }
}
