/*
 * Incomplete job state that wraps a NodeList and always reports itself inactive; toString falls
 * back to the default Object form.
 */
package unnamed;

import kotlinx.coroutines.Incomplete;
import kotlinx.coroutines.NodeList;

public final class InactiveNodeList implements Incomplete {
   public final NodeList list;

   public InactiveNodeList(NodeList list) {
      this.list = list;
   }

   @Override
   public final NodeList getList() {
      return this.list;
   }

   @Override
   public final boolean isActive() {
      return false;
   }

   @Override
   public final String toString() {
      return super.toString();
   }
}
