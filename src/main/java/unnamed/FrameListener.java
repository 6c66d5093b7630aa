package unnamed;

/**
 * What the capture loop is handed; it delivers frames through TxFrameCallback.
 */
public interface FrameListener {
}
