package unnamed;

/**
 * Receives each encoded TX voice payload from the capture thread.
 */
public interface TxFrameCallback extends FrameListener {
    void onFrame(byte[] frame);
}
