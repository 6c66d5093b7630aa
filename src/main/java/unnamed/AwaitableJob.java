/*
 * Lets a coroutine wait for this job's final value. awaitResult returns the value at once if the
 * job has already completed, and rethrows the stored cause if it failed. Otherwise it starts the
 * job and suspends on a continuation that the job's completion handler resumes.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.DisposableHandle;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CancellableContinuationKt;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.Incomplete;
import kotlinx.coroutines.InternalCompletionHandler;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.JobSupportKt;

public final class AwaitableJob extends JobSupport {
	public AwaitableJob(boolean active) {
		super(active);
	}

	/**
	 * startInternal is reached through LibraryAccess, and the loop repeats while it returns a
	 * negative value. A state that is no longer Incomplete ends the loop early through either
	 * return path.
	 */
	public final Object awaitResult(Continuation completion) {
		try {
			Object state;
			// Retry until the job has been started or is already complete.
			do {
				state = this.getState$kotlinx_coroutines_core();
				if (!(state instanceof Incomplete)) {
					if (state instanceof CompletedExceptionally) {
						// A failed final state rethrows its stored exception.
						throw ((CompletedExceptionally)state).cause;
					}

					return JobSupportKt.unboxState(state);
				}
			} while ((Integer) LibraryAccess.call(JobSupport.class, "startInternal", this, state) < 0);

			// The order here matters. Cancellability is set up before the completion handler is
			// registered. disposeOnCancellation then removes that handler if the waiting coroutine
			// is cancelled first. getResult yields the suspension marker while the job is still
			// running.
			CancellableContinuationImpl continuation = (CancellableContinuationImpl) LibraryAccess.create("kotlinx.coroutines.JobSupport$AwaitContinuation", IntrinsicsKt.intercepted(completion), this);
			continuation.initCancellability();
			DisposableHandle handle = this.invokeOnCompletionInternal$kotlinx_coroutines_core(false, true, (InternalCompletionHandler) LibraryAccess.create("kotlinx.coroutines.ResumeAwaitOnCompletion", continuation));
			CancellableContinuationKt.disposeOnCancellation(continuation, handle);
			return continuation.getResult();
		} catch (Throwable thrown) {
			// Checked throwables pass through unwrapped.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
