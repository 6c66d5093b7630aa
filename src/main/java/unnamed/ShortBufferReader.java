/*
 * Both modes act on one TetraCallController. The copy mode returns an Integer count and holds the
 * controller's bufferLock for the whole copy; the name mode returns Unit.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Mode 0 publishes a non-null contact name. Any other mode fills a short array from the
 * controller's ring buffer.
 */
public final class ShortBufferReader extends Lambda implements Function1 {
    public final int mode;
    public final TetraCallController controller;

    public ShortBufferReader(TetraCallController tetraCallController, int i) {
        super(1);
        this.mode = i;
        this.controller = tetraCallController;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        TetraCallController tetraCallController = this.controller;
        switch (i) {
            case 0: {
                String str = (String) obj;
                if (str != null) {
                    tetraCallController.statusBroadcaster.sendContactName(str);
                }
                return Unit.INSTANCE;
            }
            default: {
                short[] outSamples = (short[]) obj;
                ReentrantLock reentrantLock = tetraCallController.bufferLock;
                // The lock is held across the whole copy and released in finally, even if a cast
                // or index fails.
                reentrantLock.lock();
                int i2 = 0;
                try {
                    // Drain the ring buffer into the array until it is full or the buffer is empty
                    for (; i2 < outSamples.length; i2++) {
                        int readIndex = tetraCallController.readIndex;
                        // Equal indices mean no unread samples, so an empty buffer gives 0.
                        if (readIndex == tetraCallController.writeIndex) {
                            break;
                        }
                        short[] ringBuffer = tetraCallController.ringBuffer;
                        outSamples[i2] = ringBuffer[readIndex];
                        // Wraps to 0 at the end: with length 8, readIndex 6, writeIndex 1 and a
                        // 4-slot array, slots 6, 7 and 0 are copied, then the loop stops with 3.
                        tetraCallController.readIndex = (readIndex + 1) % ringBuffer.length;
                    }
                } finally {
                    reentrantLock.unlock();
                }
                return Integer.valueOf(i2);
            }
        }
    }
}
