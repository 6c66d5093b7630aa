/*
 * A source that delivers its values to a FlowCollector through a suspending call.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public interface Collectable {
    Object collect(FlowCollector collector, Continuation continuation);
}
