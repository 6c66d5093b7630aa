/*
 * Both checks ignore the node and return false, so no node is treated as clearing or merging its
 * descendants.
 */
package unnamed;

import androidx.compose.ui.node.SemanticsModifierNode;

public abstract class SemanticsFlags {
   public static boolean shouldClearSemantics(SemanticsModifierNode semanticsModifierNode) {
      return false;
   }

   public static boolean shouldMergeDescendants(SemanticsModifierNode semanticsModifierNode) {
      return false;
   }
}
