package unnamed;

import okio.Buffer;
import okio.Timeout;
import java.io.Closeable;

/**
 * A closeable source whose read takes a byte limit and a sink, and which exposes its own timeout.
 */
public interface yb0 extends Closeable {
   long read(Buffer sink, long byteCount);

   Timeout timeout();
}
