/*
 * Adapts platform insets callbacks to a WindowInsetsListener that works on WindowInsetsCompat, and
 * remembers the last insets seen. Below API 30 it also passes the raw insets to an animation
 * callback kept in a view tag. It hands repeated identical insets straight to the listener without
 * storing them or requesting another pass.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class ViewInsetsListener implements View.OnApplyWindowInsetsListener {
   public final WindowInsetsListener listener;
   public WindowInsetsCompat lastInsets;
   public final View view;

   public ViewInsetsListener(View view, WindowInsetsListener listener) {
      this.view = view;
      this.listener = listener;
      this.lastInsets = null;
   }

   @Override
   public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
      WindowInsetsCompat compat = WindowInsetsCompat.toWindowInsetsCompat(insets, view);
      int sdk = Build.VERSION.SDK_INT;
      WindowInsetsListener listener = this.listener;
      if (sdk < 30) {
         View.OnApplyWindowInsetsListener animationCallback = (View.OnApplyWindowInsetsListener) this.view.getTag(androidx.core.R.id.tag_window_insets_animation_callback);
         if (animationCallback != null) animationCallback.onApplyWindowInsets(this.view, insets);
         // The first call compares against null, which never matches, so it takes the full path.
         if (compat.equals(this.lastInsets)) {
            return listener.onApplyWindowInsets(view, compat).toWindowInsets();
         }
      }

      this.lastInsets = compat;
      WindowInsetsCompat result = listener.onApplyWindowInsets(view, compat);
      if (sdk >= 30) {
         return result.toWindowInsets();
      } else {
         // Below API 30 each new insets value also triggers requestApplyInsets on the view.
         ViewCompat.requestApplyInsets(view);
         return result.toWindowInsets();
      }
   }
}
