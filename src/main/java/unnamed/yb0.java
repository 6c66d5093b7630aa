package unnamed;

import java.io.Closeable;

/**
 * A closeable source whose read takes a byte limit and a sink, and which exposes its own timeout.
 */
public interface yb0 extends Closeable {
   long read(m1 sink, long byteCount);

   ae0 timeout();
}
