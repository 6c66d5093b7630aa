/*
 * Declares a flow collector that is also a ReadOnlyFlow, adding reset and a non-suspending tryEmit
 * beside the suspending emit.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public interface ChannelEmitter extends FlowCollector, ReadOnlyFlow {

    void reset();

    @Override
    Object emit(Object value, Continuation continuation);

    boolean tryEmit(Object value);
}
