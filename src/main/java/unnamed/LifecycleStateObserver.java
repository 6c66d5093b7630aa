package unnamed;

public final class LifecycleStateObserver {
	public jn currentState;
	public LifecycleEventObserver observer;

	public final void dispatchEvent(LifecycleOwner owner, LifecycleEvent event) {
		jn targetState = event.a();
		jn previousState = this.currentState;
		jn lowerState;
		// While the observer runs, the lower of the two states is reported.
		if (targetState.compareTo(previousState) < 0) {
			lowerState = targetState;
		} else {
			lowerState = this.currentState;
		}

		this.currentState = lowerState;
		this.observer.onStateChanged(owner, event);
		// The state advances to the event's target only after the observer returns.
		this.currentState = targetState;
	}
}
