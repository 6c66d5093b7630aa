package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.DisposableHandle;

public final class AbstractChannelReceive extends ml implements s4 {
	public AbstractChannelReceive(boolean resumeOnCompletion) {
		super(resumeOnCompletion);
	}

	public final Object receiveSuspend(Continuation completion) {
		try {
			Object state;
			// Retry until the job has been started or is already complete.
			do {
				state = this.ab();
				if (!(state instanceof gj)) {
					if (state instanceof x4) {
						// A failed final state rethrows its stored exception.
						throw ((x4)state).a;
					}

					return tu.cr(state);
				}
			} while (this.ar(state) < 0);

			s2 continuation = new gl(m8.ag(completion), this);
			continuation.u();
			DisposableHandle handle = this.ag(false, true, new da(continuation, 2));
			continuation.c(new o2(handle, 1));
			return continuation.t();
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
