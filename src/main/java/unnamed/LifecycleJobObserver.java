package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleJobObserver implements LifecycleEventObserver, q2 {
	public final vy owner;
	public final Lifecycle lifecycle;
	public final ly observerEntry;
	public ty activeJob;

	public LifecycleJobObserver(vy owner, Lifecycle lifecycle, ly observerEntry) {
		this.owner = owner;
		this.lifecycle = lifecycle;
		this.observerEntry = observerEntry;
		// Registers in the constructor, so events reach it as soon as it is built.
		this.lifecycle.a(this);
	}

	@Override
	public final void cancel() {
		this.lifecycle.b(this);
		this.observerEntry.b.remove(this);
		ty job = this.activeJob;
		if (job != null) {
			job.cancel();
		}

		// Cleared so that a later cancel or stop finds no job.
		this.activeJob = null;
	}

	@Override
	public final void onStateChanged(LifecycleOwner source, LifecycleEvent event) {
		ty job;
		// ON_START creates a fresh job, ON_STOP cancels it, and ON_DESTROY also unregisters.
		if (event == LifecycleEvent.ON_START) {
			this.owner.b.addLast(this.observerEntry);
			job = new ty(this.owner, this.observerEntry);
			this.observerEntry.b.add(job);
			this.owner.d();
			this.observerEntry.c = new uy(this.owner, 1);
			this.activeJob = job;
		} else if (event == LifecycleEvent.ON_STOP) {
			// The reference is kept after stop, and the next start replaces it.
			job = this.activeJob;
			if (job != null) {
				job.cancel();
			}
		} else if (event == LifecycleEvent.ON_DESTROY) {
			this.cancel();
		}

	}
}
