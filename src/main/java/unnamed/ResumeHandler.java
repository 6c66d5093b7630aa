/*
 * Job completion handler whose kind picks the reaction. Kind 0 disposes a handle, 1 passes the
 * cause to a function, 2 resumes a CancellableContinuationImpl with the job's final result, and
 * any other kind resumes a continuation with Unit. invoke() ignores kind in its switch and always
 * forwards its argument to onCancellation.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.JobSupportKt;

public final class ResumeHandler extends JobNode {
    public final int kind;

    public final Object target;

    public ResumeHandler(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancellation(Throwable th) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((DisposableHandle) obj).dispose();
                return;
            case 1:
                ((Function1) obj).invoke(th);
                return;
            case 2: {
                // A CompletedExceptionally state becomes a failure carrying its cause; any other
                // state is unboxed and resumed as the value.
                Object state = getJob().getState$kotlinx_coroutines_core();
                if (state instanceof CompletedExceptionally) {
                    ((CancellableContinuationImpl) obj).resumeWith(ResultKt.createFailure(((CompletedExceptionally) state).cause));
                } else {
                    ((CancellableContinuationImpl) obj).resumeWith(JobSupportKt.unboxState(state));
                }
                return;
            }
            default:
                ((Continuation) obj).resumeWith(Unit.INSTANCE);
                return;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                break;
        }
        // The argument must be a Throwable or null, or this cast throws.
        onCancellation((Throwable) obj);
        return Unit.INSTANCE;
    }
}
