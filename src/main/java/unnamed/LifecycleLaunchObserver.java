package unnamed;

public final class LifecycleLaunchObserver implements LifecycleEventObserver {
	public final LifecycleEvent startState;
	public final h30 jobHolder;
	public final CoroutineScope scope;
	public final LifecycleEvent stopState;
	public final r2 continuation;
	public final mw flow;
	public final Function2 block;

	public LifecycleLaunchObserver(LifecycleEvent startState, h30 jobHolder, CoroutineScope scope, LifecycleEvent stopState, s2 continuation, pw flow, Function2 block) {
		this.startState = startState;
		this.jobHolder = jobHolder;
		this.scope = scope;
		this.stopState = stopState;
		this.continuation = continuation;
		this.flow = flow;
		this.block = block;
	}

	@Override
	public final void onStateChanged(LifecycleOwner source, LifecycleEvent event) {
		if (event == this.startState) {
			s30 runner = new s30(this.flow, this.block, null);
			// A new job launches on each start event. It is kept in jobHolder.e so the stop event
			// can cancel it.
			this.jobHolder.e = m8.al(this.scope, null, 0, runner, 3);
			return;
		}

		if (event == this.stopState) {
			Job job = (Job)this.jobHolder.e;
			if (job != null) {
				job.cancel(null);
			}

			// Cleared so a repeated stop finds no job.
			this.jobHolder.e = null;
		}

		// This is not else-if: a stopState equal to ON_DESTROY both cancels the job and resumes.
		if (event == LifecycleEvent.ON_DESTROY) {
			this.continuation.resumeWith(Unit.INSTANCE);
		}

	}
}
