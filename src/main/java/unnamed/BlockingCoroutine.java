package unnamed;

import java.util.concurrent.locks.LockSupport;

/**
 * Coroutine whose completion releases a thread blocked waiting for it.
 */
public final class BlockingCoroutine extends e {
	public final Thread waiter;
	public final vd continuation;

	public BlockingCoroutine(CoroutineContext parentContext, Thread waiter, vd continuation) {
		super(parentContext, true);
		this.waiter = waiter;
		this.continuation = continuation;
	}

	// Wakes the blocked thread when completion happens on another thread.
	@Override
	public final void m(Object state) {
		Thread current = Thread.currentThread();
		Thread waiter = this.waiter;
		// On the waiter's own thread, no unpark is needed, because that thread is running.
		if (!tu.i(current, waiter)) {
			LockSupport.unpark(waiter);
		}

	}
}
