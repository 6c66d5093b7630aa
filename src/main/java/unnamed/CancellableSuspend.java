package unnamed;

public class CancellableSuspend extends CoroutineBase {
    /**
     * The boolean passes unchanged to CoroutineBase.
     */
    public CancellableSuspend(CoroutineContext coroutineContext, boolean z) {
        super(coroutineContext, z);
    }
}
