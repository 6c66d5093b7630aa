/*
 * Coroutine that keeps the thread waiting on it and an event loop, and adds one behaviour to its
 * superclass: the afterCompletion hook.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.EventLoop;

public final class BlockingCoroutine extends AbstractCoroutine {
	public final Thread waiter;
	public final EventLoop eventLoop;

	public BlockingCoroutine(CoroutineContext parentContext, Thread waiter, EventLoop eventLoop) {
		super(parentContext, true, true);
		this.waiter = waiter;
		this.eventLoop = eventLoop;
	}

	// Wakes the blocked thread when completion happens on another thread.
	@Override
	public final void afterCompletion(Object state) {
		Thread current = Thread.currentThread();
		Thread waiter = this.waiter;
		// The identity check skips the unpark when the waiter finishes the coroutine itself, since
		// that thread is running and not parked.
		if (!Intrinsics.areEqual(current, waiter)) {
			LockSupport.unpark(waiter);
		}

	}
}
