/*
 * Ties a back-press callback's registration to a lifecycle. The callback is registered with the
 * dispatcher on ON_START and that registration is cancelled on ON_STOP. Everything is torn down on
 * ON_DESTROY or when cancel is called directly, which also removes this object from the callback's
 * cancellables.
 */
package unnamed;

import androidx.activity.Cancellable;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleOnBackPressedCancellable implements LifecycleEventObserver, Cancellable {
	public final OnBackPressedDispatcher dispatcher;
	public final Lifecycle lifecycle;
	public final OnBackPressedCallback onBackPressedCallback;
	public Cancellable currentCancellable;

	public LifecycleOnBackPressedCancellable(OnBackPressedDispatcher dispatcher, Lifecycle lifecycle, OnBackPressedCallback onBackPressedCallback) {
		this.dispatcher = dispatcher;
		this.lifecycle = lifecycle;
		this.onBackPressedCallback = onBackPressedCallback;
		// Registering the observer in the constructor means that, if the lifecycle is already
		// started, addObserver delivers the catch-up ON_START at once.
		this.lifecycle.addObserver(this);
	}

	@Override
	public final void cancel() {
		this.lifecycle.removeObserver(this);
		this.onBackPressedCallback.removeCancellable(this);
		Cancellable job = this.currentCancellable;
		if (job != null) {
			job.cancel();
		}

		// Clearing the field means a second cancel does not cancel the registration again.
		this.currentCancellable = null;
	}

	@Override
	public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
		Cancellable job;
		if (event == Lifecycle.Event.ON_START) {
			job = this.dispatcher.addCancellableCallback$activity_release(this.onBackPressedCallback);
			this.currentCancellable = job;
		} else if (event == Lifecycle.Event.ON_STOP) {
			// ON_STOP cancels the registration but keeps the reference; the next ON_START replaces
			// it.
			job = this.currentCancellable;
			if (job != null) {
				job.cancel();
			}
		} else if (event == Lifecycle.Event.ON_DESTROY) {
			this.cancel();
		}

	}
}
