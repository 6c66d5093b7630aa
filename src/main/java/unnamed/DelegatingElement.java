package unnamed;

public abstract class DelegatingElement implements TaskParent {
   public final Function1 callback;
   public final TaskParent delegate;

   public DelegatingElement(TaskParent parent, TaskArg arg) {
      this.callback = arg;
      TaskParent topmost;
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
