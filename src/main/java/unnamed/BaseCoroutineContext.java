package unnamed;

public abstract class BaseCoroutineContext extends ContextElementBase {

    /**
     * Shared key used to look up this context element type.
     */
    public static final ContextKey KEY = new ContextKey();

    protected BaseCoroutineContext() {
        super(null);
    }
}
