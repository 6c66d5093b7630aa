/*
 * Choreographer frame callback that runs a stored Runnable when its frame arrives, ignoring the
 * frame time.
 */
package unnamed;

import android.view.Choreographer;

import androidx.compose.ui.text.input.TextInputServiceAndroid_androidKt;

public final class FrameCallbackRunner implements Choreographer.FrameCallback {

    public final int kind;

    public final Runnable runnable;

    public FrameCallbackRunner(Runnable runnable, int kind) {
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        int kind = this.kind;
        Runnable runnable = this.runnable;
        // Kind 0 and every other kind run the same runnable, so kind does not change what happens
        // here.
        switch (kind) {
            case 0:
                runnable.run();
                break;
            default:
                runnable.run();
                break;
        }
    }
}
