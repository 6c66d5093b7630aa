/*
 * Abstract coroutine context element stored under ContinuationInterceptor.Key, so adding it to a
 * context replaces any interceptor already there; KEY exposes the dispatcher key.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.ContinuationInterceptor;
import kotlinx.coroutines.CoroutineDispatcher;

public abstract class BaseCoroutineContext extends AbstractCoroutineContextElement {

    public static final CoroutineDispatcher.Key KEY = CoroutineDispatcher.Key;

    protected BaseCoroutineContext() {
        super(ContinuationInterceptor.Key);
    }
}
