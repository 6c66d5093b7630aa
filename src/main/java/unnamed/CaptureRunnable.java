package unnamed;

import mimedex.tetralink.audio.codec.TetraCodec;

/**
 * Body of the capture thread. Kind 1, the only one used, runs the capture loop.
 */
public final class CaptureRunnable implements Runnable {
    public final CaptureSession session;
    public final TetraCodec codec;
    public final FrameListener listener;
    public final int kind;

    public CaptureRunnable(CaptureSession session, TetraCodec codec, FrameListener listener, int kind) {
        this.session = session;
        this.codec = codec;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void run() {
        TetraCodec.runCapture(this.session, this.codec, this.listener);
    }
}
