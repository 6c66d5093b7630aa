/*
 * A CompletedExceptionally result recording that a continuation was cancelled, with a _resumed
 * counter updated atomically through resumedUpdater.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CompletedExceptionally;

public final class CancelledContinuation extends CompletedExceptionally {
	public static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation.class, "_resumed");
	// Updated through resumedUpdater, which finds it by name.
	private volatile int _resumed = 0;

	public CancelledContinuation(Continuation continuation, Throwable cause, boolean handled) {
		// A null cause is replaced by a CancellationException whose message names the
		// continuation; handled passes to the superclass unchanged.
		super(cause == null ? new CancellationException("Continuation " + continuation + " was cancelled normally") : cause, handled);
	}
}
