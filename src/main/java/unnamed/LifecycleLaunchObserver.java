/*
 * Lifecycle observer that runs a block in a coroutine from each start event until the matching
 * stop event. On every start event it builds a runner by passing the block and mutex to
 * lockedRepeatBlock, then launches that runner in the given scope. The current job sits in a
 * shared Ref holder, so the stop branch can cancel it and empty the slot. On ON_DESTROY the given
 * continuation is resumed with Unit, which releases whatever code suspended on it.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.sync.Mutex;

public final class LifecycleLaunchObserver implements LifecycleEventObserver {
	public final Lifecycle.Event startState;
	public final Ref.ObjectRef jobHolder;
	public final CoroutineScope scope;
	public final Lifecycle.Event stopState;
	public final CancellableContinuation continuation;
	public final Mutex mutex;
	public final Function2 block;

	public LifecycleLaunchObserver(Lifecycle.Event startState, Ref.ObjectRef jobHolder, CoroutineScope scope, Lifecycle.Event stopState, CancellableContinuation continuation, Mutex mutex, Function2 block) {
		this.startState = startState;
		this.jobHolder = jobHolder;
		this.scope = scope;
		this.stopState = stopState;
		this.continuation = continuation;
		this.mutex = mutex;
		this.block = block;
	}

	@Override
	public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
		if (event == this.startState) {
			// A new runner is built for each start event, always from the same mutex and block.
			Function2 runner = LockedRepeatBlockKt.lockedRepeatBlock(this.mutex, this.block);
			// A new job launches on each start event. It is kept in jobHolder.element so the stop event
			// can cancel it.
			this.jobHolder.element = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, runner);
			return;
		}

		// This branch does not return, so if stopState is ON_DESTROY one call both cancels the job
		// and resumes the continuation below.
		if (event == this.stopState) {
			Job job = (Job)this.jobHolder.element;
			// A stop event that arrives before any start finds null here and only clears the slot.
			if (job != null) {
				job.cancel(null);
			}

			this.jobHolder.element = null;
		}

		// This check does not depend on startState or stopState, so destruction always resumes the
		// continuation.
		if (event == Lifecycle.Event.ON_DESTROY) {
			this.continuation.resumeWith(Unit.INSTANCE);
		}

	}
}
