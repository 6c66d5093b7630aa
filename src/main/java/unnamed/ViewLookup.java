/*
 * Function1 over a View with two shared instances: variant 0 returns the view's parent when that
 * parent is itself a View, and any other variant returns the back-pressed dispatcher owner stored
 * in the view's tag.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcherOwner;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import android.view.View;
import android.view.ViewParent;

import mimedex.tetralink.R;

public final class ViewLookup extends Lambda implements Function1 {
   public static final ViewLookup parentLookup = new ViewLookup(0);
   public static final ViewLookup dispatcherOwnerLookup = new ViewLookup(1);
   public final int variant;

   public ViewLookup(final int variant) {
      super(1);
      this.variant = variant;
   }

   @Override
   public final Object invoke(final Object o) {
      switch (this.variant) {
         case 0:
            final ViewParent parent = ((View)o).getParent();
            // A parent that is not a View, as at the top of a view hierarchy, gives null.
            if (parent instanceof View) {
               return parent;
            }
            return null;
         default:
            final Object tag = ((View)o).getTag(R.id.view_tree_on_back_pressed_dispatcher_owner);
            // A missing tag, or one of another type, gives null.
            if (tag instanceof OnBackPressedDispatcherOwner) {
               return tag;
            }
            return null;
      }
   }
}
