/*
 * Makes AbstractCoroutine concrete without overriding anything; the fixed true is initParentJob,
 * so the coroutine attaches to the job found in its context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;

public class CancellableSuspend extends AbstractCoroutine {
    /**
     * The boolean passes unchanged to AbstractCoroutine.
     */
    public CancellableSuspend(CoroutineContext coroutineContext, boolean active) {
        super(coroutineContext, true, active);
    }
}
