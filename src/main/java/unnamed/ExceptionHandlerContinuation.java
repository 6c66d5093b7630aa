package unnamed;

public class ExceptionHandlerContinuation extends CoroutineBase {
    @Override
    public final boolean handleJobException(Throwable th) {
        // Job exceptions go to the context's handler, and returning true marks them handled.
        CoroutineHelpers.handleCoroutineException(this.context, th);
        return true;
    }

    public ExceptionHandlerContinuation(CoroutineContext coroutineContext, boolean z) {
        super(coroutineContext, z);
    }
}
