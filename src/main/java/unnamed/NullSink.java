/*
 * An okio sink that throws away everything written to it. write skips the given number of bytes
 * from the source buffer, so the caller's buffer is drained just as a real write would drain it.
 * flush and close do nothing, and there is no timeout.
 */
package unnamed;

import okio.Buffer;
import okio.Timeout;

public final class NullSink implements okio.Sink {

    @Override
    public final void write(Buffer source, long byteCount) throws java.io.IOException {
        source.skip(byteCount);
    }

    @Override
    public final void flush() {
    }

    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public final void close() {
    }

}
