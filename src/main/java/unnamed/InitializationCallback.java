/*
 * A callback for an initialization's outcome: success, or failure with its Throwable.
 */
package unnamed;

public abstract class InitializationCallback {
    public abstract void onFailed(Throwable throwable);

    public abstract void onInitialized();
}
