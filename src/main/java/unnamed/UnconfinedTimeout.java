/*
 * An okio Timeout that never expires. Setting a deadline or a timeout has no effect and returns
 * this same object, and throwIfReached never throws.
 */
package unnamed;

import okio.Timeout;
import java.util.concurrent.TimeUnit;

public final class UnconfinedTimeout extends Timeout {
   @Override
   public final Timeout deadlineNanoTime(long deadlineNanoTime) {
      return this;
   }

   @Override
   public final void throwIfReached() {
   }

   @Override
   public final Timeout timeout(long timeout, TimeUnit unit) {
      return this;
   }
}
