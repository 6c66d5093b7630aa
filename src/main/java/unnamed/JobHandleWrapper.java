package unnamed;

public final class JobHandleWrapper implements IncompleteState {
   public final ListHead list;

   public JobHandleWrapper(ListHead list) {
      this.list = list;
   }

   @Override
   public final ListHead getList() {
      return this.list;
   }

   /**
    * Always reports inactive, while still exposing the list it was built with.
    */
   @Override
   public final boolean isActive() {
      return false;
   }

   @Override
   public final String toString() {
      return super.toString();
   }
}
