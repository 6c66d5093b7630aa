package unnamed;

import java.util.HashMap;
import java.util.List;

/**
 * A single observer type with three modes. The constructor used sets kind, and kind decides how
 * delegate and observer are cast.
 */
public final class LifecycleObserverAdapter implements pn {
    public final int kind;
    public final Object delegate;
    public final Object observer;

    @Override
    public final void onStateChanged(HasLifecycle hasLifecycle, LifecycleEvent lifecycleEvent) {
        switch (kind) {
            case 0:
                ComponentObserver componentObserver = (ComponentObserver)this.delegate;
                // Kind 0 calls the matching ComponentObserver callback first and only then the
                // optional plain observer.
                switch (lifecycleEvent) {
                    case ON_CREATE:
                        componentObserver.onCreate(hasLifecycle);
                        break;
                    case ON_START:
                        componentObserver.onStart(hasLifecycle);
                        break;
                    case ON_RESUME:
                        componentObserver.onResume(hasLifecycle);
                        break;
                    case ON_PAUSE:
                        componentObserver.onPause(hasLifecycle);
                        break;
                    case ON_STOP:
                        componentObserver.onStop(hasLifecycle);
                        break;
                    case ON_DESTROY:
                        componentObserver.onDestroy(hasLifecycle);
                        break;
                    case ON_ANY:
                        // ON_ANY is only a lookup key and never a delivered event, so receiving it
                        // is an error.
                        throw new IllegalArgumentException("ON_ANY must not been send by anybody");
                    default:
                        break;
                }
                pn lifecycleEventObserver = (pn)this.observer;
                if (lifecycleEventObserver != null) {
                    lifecycleEventObserver.onStateChanged(hasLifecycle, lifecycleEvent);
                }
                break;
            case 1:
                // Kind 1 reacts to ON_START only. It calls b with itself on the delegate before
                // calling onReady.
                if (lifecycleEvent == LifecycleEvent.ON_START) {
                    ((kn)this.delegate).b(this);
                    ((ReadyCallback)this.observer).onReady();
                }
                break;
            default:
                ObserverMap observerMap = (ObserverMap)this.observer;
                HashMap map = observerMap.mappings;
                // Kind 2 runs observers listed for the exact event before those listed under
                // ON_ANY. Both groups receive the real event.
                ObserverMap.dispatchEvents((List)map.get(lifecycleEvent), hasLifecycle, lifecycleEvent, this.delegate);
                ObserverMap.dispatchEvents((List)map.get(LifecycleEvent.ON_ANY), hasLifecycle, lifecycleEvent, this.delegate);
                break;
        }
    }

    public LifecycleObserverAdapter(ComponentObserver componentObserver, pn lifecycleEventObserver) {
        this.kind = 0;
        this.delegate = componentObserver;
        this.observer = lifecycleEventObserver;
    }

    public LifecycleObserverAdapter(kn lifecycle, ReadyCallback readyCallback) {
        this.kind = 1;
        this.delegate = lifecycle;
        this.observer = readyCallback;
    }

    public LifecycleObserverAdapter(Object obj) {
        this.kind = 2;
        this.delegate = obj;
        // The mapping is looked up once, by the object's runtime class, when the adapter is built.
        this.observer = TypeRegistry.registry.lookup(obj.getClass());
    }
}
