/*
 * Runs an action on the view's next pre-draw and then stops listening, and also removes itself
 * when the view detaches without drawing. The observer captured at construction or on reattach may
 * no longer be alive, in which case removal goes through the view's current observer. The
 * constructor registers nothing, so this must be added as both pre-draw and attach-state listener.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class OneShotPreDrawListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
   public final Runnable action;
   public ViewTreeObserver observer;
   public final View view;

   public OneShotPreDrawListener(View view, Runnable action) {
      this.view = view;
      this.observer = view.getViewTreeObserver();
      this.action = action;
   }

   @Override
   public final boolean onPreDraw() {
      ViewTreeObserver observer = this.observer;
      if (observer.isAlive()) {
         observer.removeOnPreDrawListener(this);
      } else {
         this.view.getViewTreeObserver().removeOnPreDrawListener(this);
      }

      this.view.removeOnAttachStateChangeListener(this);
      this.action.run();
      // Returning true lets the current draw go ahead.
      return true;
   }

   @Override
   public final void onViewAttachedToWindow(View view) {
      // A reattached view can have a new observer, so the stored one is refreshed for later
      // removal.
      this.observer = view.getViewTreeObserver();
   }

   @Override
   public final void onViewDetachedFromWindow(View view) {
      ViewTreeObserver observer = this.observer;
      if (observer.isAlive()) {
         observer.removeOnPreDrawListener(this);
      } else {
         this.view.getViewTreeObserver().removeOnPreDrawListener(this);
      }

      this.view.removeOnAttachStateChangeListener(this);
   }
}
