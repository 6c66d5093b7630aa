package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public abstract class DelegatingElement implements CoroutineContext.Key {
   public final Function1 callback;
   public final CoroutineContext.Key delegate;

   public DelegatingElement(CoroutineContext.Key parent, Function1 arg) {
      this.callback = arg;
      CoroutineContext.Key topmost;
      // Nested delegating elements collapse, so delegate always points at the first non-delegating
      // parent.
      if (parent instanceof DelegatingElement) {
         topmost = ((DelegatingElement)parent).delegate;
      } else {
         topmost = parent;
      }

      this.delegate = topmost;
   }
}
