/*
 * Disposable handle that exposes a parent Job and can cancel with a given cause.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;

public interface ChildJobHandle extends DisposableHandle {
	Job getParent();

	boolean cancelWith(Throwable cause);
}
