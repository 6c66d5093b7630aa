package unnamed;

/**
 * Receives each encoded TX voice payload from the capture thread.
 */
public interface TxStartContinuation extends FrameListener {
    void onFrame(byte[] frame);
}
