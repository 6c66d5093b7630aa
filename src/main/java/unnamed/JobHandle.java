package unnamed;

import java.util.concurrent.CancellationException;
import kotlin.coroutines.CoroutineContext;

/**
 * Coroutine context element for a unit of work that can be cancelled with a CancellationException
 * cause and checked for whether it is still active.
 */
public interface JobHandle extends CoroutineContext.Element {

    int DEFAULT_STATE = 0;

    void cancel(CancellationException cause);

    boolean isActive();

}
