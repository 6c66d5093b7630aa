package unnamed;

/**
 * What the capture loop is handed; it delivers frames through TxStartContinuation.
 */
public interface FrameListener {
}
