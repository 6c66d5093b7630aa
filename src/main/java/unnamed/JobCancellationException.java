/*
 * Cancellation exception that carries the Job being cancelled. It compares by message, job and
 * cause, and its string form appends the job.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

public final class JobCancellationException extends CancellationException {
	public final transient Job job;

	public JobCancellationException(String message, Throwable cause, Job job) {
		super(message);
		this.job = job;
		// A null cause is skipped, so getCause stays null in that case.
		if (cause != null) {
			initCause(cause);
		}
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		} else {
			if (other instanceof JobCancellationException) {
				JobCancellationException it = (JobCancellationException) other;
				// Two instances are equal when message, job and cause all match; areEqual counts
				// two nulls as a match.
				if (Intrinsics.areEqual(it.getMessage(), this.getMessage()) && Intrinsics.areEqual(it.job, this.job) && Intrinsics.areEqual(it.getCause(), this.getCause())) {
					return true;
				}
			}

			return false;
		}
	}

	// Cancellation exceptions carry no stack trace.
	@Override
	public final Throwable fillInStackTrace() {
		this.setStackTrace(new StackTraceElement[0]);
		return this;
	}

	@Override
	public final int hashCode() {
		// The message and job are hashed without null checks, so both must be non-null here; a
		// null cause adds 0. The result is (message*31 + job)*31 + cause.
		int hash = this.getMessage().hashCode();
		hash = (hash * 31 + this.job.hashCode()) * 31;
		Throwable cause = this.getCause();
		return hash + (cause != null ? cause.hashCode() : 0);
	}

	@Override
	public final String toString() {
		// The result is the superclass text followed by "; job=" and the job's string form.
		StringBuilder builder = (new StringBuilder()).append(super.toString()).append("; job=");
		return builder.append(this.job).toString();
	}
}
