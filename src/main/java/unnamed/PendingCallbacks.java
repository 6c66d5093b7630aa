/*
 * Runs queued Function0 callbacks once completion is reported: complete sets completed, invokes
 * each queued callback in order while holding lock, then empties the list. The owner passed to the
 * constructor is not stored.
 */
package unnamed;

import androidx.activity.FullyDrawnReporterOwner;
import kotlin.jvm.functions.Function0;
import java.util.ArrayList;

public final class PendingCallbacks {
   public boolean completed;
   public final ArrayList callbacks = new ArrayList<>();
   public final Object lock = new Object();

   public PendingCallbacks(FullyDrawnReporterOwner owner) {
   }

   public final void complete() {
      synchronized (this.lock) {
         this.completed = true;
         for (Function0 callback : (ArrayList<Function0>) this.callbacks) {
            callback.invoke();
         }
         this.callbacks.clear();
      }
   }
}
