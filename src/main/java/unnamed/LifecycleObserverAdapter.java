/*
 * One LifecycleEventObserver class with three behaviors, chosen by kind, which each constructor
 * fixes. Kind 0 forwards each event to a DefaultLifecycleObserver and then to an optional extra
 * observer. Kind 1 waits for ON_START, then detaches and schedules saved-state recreation work.
 * Kind 2 wraps any object through Lifecycling.lifecycleEventObserver. delegate and observer hold
 * different types for each kind and are cast inside onStateChanged, so they must be set only
 * through the matching constructor.
 */
package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LegacySavedStateHandleController;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycling;
import androidx.savedstate.SavedStateRegistry;

public final class LifecycleObserverAdapter implements LifecycleEventObserver {
    /**
     * 0, 1 or 2, as set by the constructors; any value other than 0 or 1 takes the default branch.
     */
    public final int kind;
    /**
     * For kind 0 the DefaultLifecycleObserver, for kind 1 the Lifecycle to detach from, and for
     * kind 2 the wrapped object, which onStateChanged never reads.
     */
    public final Object delegate;
    /**
     * For kind 0 an optional LifecycleEventObserver that may be null, for kind 1 the
     * SavedStateRegistry, and for kind 2 the observer that Lifecycling built for the wrapped
     * object.
     */
    public final Object observer;

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event lifecycleEvent) {
        switch (kind) {
            case 0:
                DefaultLifecycleObserver componentObserver = (DefaultLifecycleObserver)this.delegate;
                // Kind 0 calls the matching DefaultLifecycleObserver callback first and only then the
                // optional plain observer.
                switch (lifecycleEvent) {
                    case ON_CREATE:
                        componentObserver.onCreate(lifecycleOwner);
                        break;
                    case ON_START:
                        componentObserver.onStart(lifecycleOwner);
                        break;
                    case ON_RESUME:
                        componentObserver.onResume(lifecycleOwner);
                        break;
                    case ON_PAUSE:
                        componentObserver.onPause(lifecycleOwner);
                        break;
                    case ON_STOP:
                        componentObserver.onStop(lifecycleOwner);
                        break;
                    case ON_DESTROY:
                        componentObserver.onDestroy(lifecycleOwner);
                        break;
                    case ON_ANY:
                        // ON_ANY is a wildcard for observers, not a dispatched event, so receiving
                        // it throws before the extra observer is reached.
                        throw new IllegalArgumentException("ON_ANY must not been send by anybody");
                    default:
                        break;
                }
                LifecycleEventObserver lifecycleEventObserver = (LifecycleEventObserver)this.observer;
                if (lifecycleEventObserver != null) {
                    lifecycleEventObserver.onStateChanged(lifecycleOwner, lifecycleEvent);
                }
                break;
            case 1:
                // Kind 1 reacts to ON_START only. It removes itself from the delegate before
                // asking the registry to run OnRecreation on the next recreation.
                if (lifecycleEvent == Lifecycle.Event.ON_START) {
                    ((Lifecycle)this.delegate).removeObserver(this);
                    ((SavedStateRegistry)this.observer).runOnNextRecreation(LegacySavedStateHandleController.OnRecreation.class);
                }
                break;
            // Kind 2 passes every event through unchanged, so its behavior is whatever Lifecycling
            // chose for the object.
            default:
                ((LifecycleEventObserver)this.observer).onStateChanged(lifecycleOwner, lifecycleEvent);
                break;
        }
    }

    public LifecycleObserverAdapter(DefaultLifecycleObserver componentObserver, LifecycleEventObserver lifecycleEventObserver) {
        this.kind = 0;
        this.delegate = componentObserver;
        this.observer = lifecycleEventObserver;
    }

    public LifecycleObserverAdapter(Lifecycle lifecycle, SavedStateRegistry savedStateRegistry) {
        this.kind = 1;
        this.delegate = lifecycle;
        this.observer = savedStateRegistry;
    }

    /**
     * Lifecycling picks the adapter for the object's type once, here, not on each event.
     */
    public LifecycleObserverAdapter(Object obj) {
        this.kind = 2;
        this.delegate = obj;
        this.observer = Lifecycling.lifecycleEventObserver(obj);
    }
}
