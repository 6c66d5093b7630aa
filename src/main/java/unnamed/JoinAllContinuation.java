/*
 * Continuation state for a suspended joinAll call, with fields for an iterator, the resume value
 * and a label. invokeSuspend stores the resume value and calls joinAll again with itself.
 */
package unnamed;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Intrinsics;
import java.util.Collection;
import kotlinx.coroutines.AwaitKt;

public final class JoinAllContinuation extends ContinuationImpl
{
    public Iterator iterator;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        int label;
        // Whatever the incoming sign bit, it is cleared and then set again, so label ends with its
        // sign bit set and its lower bits unchanged; for example, 1 becomes Integer.MIN_VALUE | 1.
        final boolean flagged = ((label = this.label) & Integer.MIN_VALUE) != 0x0;
        int mask = Integer.MIN_VALUE;
        if (flagged) {
            label -= Integer.MIN_VALUE;
        }
        else {
            mask = Integer.MIN_VALUE;
        }
        // marks the continuation as resumed
        this.label = (label | mask);
        return AwaitKt.joinAll((Collection) null, this);
    }

    public JoinAllContinuation(final Continuation continuation) {
        super(continuation);
    }
}
