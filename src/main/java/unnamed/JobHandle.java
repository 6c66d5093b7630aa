package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A handle that can be cancelled with a cause and asked whether it is still active.
 */
public interface JobHandle extends ContextElement {

    int DEFAULT_STATE = 0;

    void cancel(CancellationException cause);

    boolean isActive();

}
