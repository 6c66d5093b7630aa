/*
 * Wraps platform WindowInsets to expose the display cutout through compat types, adding to the
 * consume support inherited from ConsumableInsetsImpl. Consuming the cutout delegates to the
 * platform insets and wraps the result again. Equality needs both platformInsets and
 * rootVisibleInsets to match, while hashing uses platformInsets alone.
 */
package androidx.core.view;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutInsets extends ConsumableInsetsImpl {
   public DisplayCutoutInsets(WindowInsetsCompat compat, WindowInsets insets) {
      super(compat, insets);
   }

   @Override
   public WindowInsetsCompat consumeDisplayCutout() {
      return WindowInsetsCompat.toWindowInsetsCompat(this.platformInsets.consumeDisplayCutout());
   }

   @Override
   public DisplayCutoutCompat getDisplayCutout() {
      DisplayCutout cutout = this.platformInsets.getDisplayCutout();
      DisplayCutoutCompat info;
      // A null platform cutout means the display has none, and null is returned rather than an
      // empty wrapper.
      if (cutout == null) {
         info = null;
      } else {
         info = DisplayCutoutCompat.wrap(cutout);
      }

      return info;
   }

   @Override
   public boolean equals(Object o) {
      boolean result = true;
      if (this == o) {
         return true;
      } else {
         if (o instanceof DisplayCutoutInsets) {
            ConsumableInsetsImpl other = (DisplayCutoutInsets)o;
            WindowInsets ownInsets = this.platformInsets;
            WindowInsets otherInsets = other.platformInsets;

            boolean same;
            checkMatch: {
               // Objects.equals treats two nulls as equal, so insets without a root visible value
               // can still compare equal.
               if (Objects.equals(ownInsets, otherInsets)) {
                  same = result;
                  if (Objects.equals(this.rootVisibleInsets, other.rootVisibleInsets)) {
                     break checkMatch;
                  }
               }

               same = false;
            }

            if (same) {
               return result;
            }
         }

         result = false;
         return result;
      }
   }

   @Override
   public int hashCode() {
      // Hashing only platformInsets keeps equal objects hashing alike, because equals also
      // requires those insets to match.
      return this.platformInsets.hashCode();
   }
}
