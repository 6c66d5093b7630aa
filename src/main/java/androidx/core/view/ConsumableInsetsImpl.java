package androidx.core.view;

import android.view.WindowInsets;
import androidx.core.graphics.Insets;

/**
 * Base of DisplayCutoutInsets. The library's own base (WindowInsetsCompat.Impl21) is a private
 * nested class that no source outside WindowInsetsCompat can extend, so this declares only what
 * DisplayCutoutInsets uses: the host, the platform insets, the root view's visible insets.
 */
public abstract class ConsumableInsetsImpl {
   public final WindowInsetsCompat host;
   public final WindowInsets platformInsets;
   public Insets rootVisibleInsets;

   public ConsumableInsetsImpl(WindowInsetsCompat host, WindowInsets platformInsets) {
      this.host = host;
      this.platformInsets = platformInsets;
   }

   public abstract WindowInsetsCompat consumeDisplayCutout();

   public abstract DisplayCutoutCompat getDisplayCutout();
}
