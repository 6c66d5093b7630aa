package unnamed;

/**
 * Listener that DispatchFunction's kind 7 calls once; it has only onComplete.
 */
public interface CompletionListener {
    void onComplete();
}
