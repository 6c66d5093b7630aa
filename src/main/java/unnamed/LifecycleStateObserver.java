/*
 * Forwards one lifecycle event at a time to an observer and records the state it has reached,
 * moving to the event's target state once the observer returns. Both currentState and observer
 * must be set before the first call.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleStateObserver {
	public Lifecycle.State currentState;
	public LifecycleEventObserver observer;

	public final void dispatchEvent(LifecycleOwner owner, Lifecycle.Event event) {
		Lifecycle.State targetState = event.getTargetState();
		Lifecycle.State previousState = this.currentState;
		Lifecycle.State lowerState;
		// While the observer runs, the lower of the two states is reported.
		if (targetState.compareTo(previousState) < 0) {
			lowerState = targetState;
		} else {
			lowerState = this.currentState;
		}

		// Example: from STARTED, ON_STOP (target CREATED) sets CREATED both during and after the
		// call. From CREATED, ON_START keeps CREATED during the call and then sets STARTED.
		this.currentState = lowerState;
		this.observer.onStateChanged(owner, event);
		this.currentState = targetState;
	}
}
