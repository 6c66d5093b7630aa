package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * A timeout that never expires. The setters ignore their values and throwIfReached never throws.
 */
public final class UnconfinedTimeout extends ae0 {
   @Override
   public final ae0 deadlineNanoTime(long deadlineNanoTime) {
      return this;
   }

   @Override
   public final void throwIfReached() {
   }

   @Override
   public final ae0 timeout(long timeout, TimeUnit unit) {
      return this;
   }
}
