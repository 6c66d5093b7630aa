/*
 * Captures the first emitted value into a shared reference and then stops the flow.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.AbortFlowException;

public final class ValueCollector implements FlowCollector {
    public final Ref.ObjectRef holder;

    public ValueCollector(Ref.ObjectRef holder) {
        this.holder = holder;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        this.holder.element = value;
        throw new AbortFlowException(this);
    }
}
