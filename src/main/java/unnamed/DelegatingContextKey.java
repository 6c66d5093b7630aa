package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public abstract class DelegatingContextKey implements CoroutineContext.Key {
   public final Function1 safeCast;
   public final CoroutineContext.Key delegate;

   public DelegatingContextKey(CoroutineContext.Key baseKey, Function1 safeCast) {
      this.safeCast = safeCast;
      CoroutineContext.Key topmost;
      // Nested delegating keys collapse, so delegate always points at the first non-delegating
      // base key.
      if (baseKey instanceof DelegatingContextKey) {
         topmost = ((DelegatingContextKey)baseKey).delegate;
      } else {
         topmost = baseKey;
      }

      this.delegate = topmost;
   }
}
