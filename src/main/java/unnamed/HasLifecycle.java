/*
 * Exposes an AndroidX Lifecycle that callers can observe or query for its state.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

public interface HasLifecycle {

    Lifecycle getLifecycle();

}
