package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public final class ViewInsetsListener implements View.OnApplyWindowInsetsListener {
   public final WindowInsetsListener listener;
   public InsetsCompat lastInsets;
   public final View view;

   public ViewInsetsListener(View view, WindowInsetsListener listener) {
      this.view = view;
      this.listener = listener;
      this.lastInsets = null;
   }

   @Override
   public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
      InsetsCompat compat = InsetsCompat.of(view, insets);
      int sdk = Build.VERSION.SDK_INT;
      WindowInsetsListener listener = this.listener;
      // Below API 30 the helper gets the insets first, and insets equal to the last recorded ones
      // are answered without recording them or requesting another pass.
      if (sdk < 30) {
         InsetsCallbackHelper.dispatchInsets(insets, this.view);
         if (compat.equals(this.lastInsets)) {
            return listener.onApplyWindowInsets(view, compat).toWindowInsets();
         }
      }

      this.lastInsets = compat;
      InsetsCompat result = listener.onApplyWindowInsets(view, compat);
      if (sdk >= 30) {
         return result.toWindowInsets();
      } else {
         int value = ViewCompatHelper.value;
         // Requesting a new pass after a change is bounded by the equality check above, which
         // returns early once the same insets arrive again.
         ViewInsetsHelper.requestApplyInsets(view);
         return result.toWindowInsets();
      }
   }
}
