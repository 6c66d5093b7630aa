/*
 * Builds a back-gesture callback that reports when a back gesture starts, how far it has
 * progressed, and whether it was completed or cancelled, by delegating to the AndroidX
 * dispatcher's API 34 implementation; FACTORY is a shared stateless instance.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import androidx.activity.OnBackPressedDispatcher;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BackCallbackFactory {

    public static final BackCallbackFactory FACTORY = new BackCallbackFactory();

    public final OnBackInvokedCallback createCallback(final Function1 onBackStarted,
            final Function1 onBackProgressed, final Function0 onBackInvoked,
            final Function0 onBackCancelled) {
        // The returned callback is an OnBackAnimationCallback from the API 34 code path, so this
        // should only be called on API 34 or later.
        return OnBackPressedDispatcher.Api34Impl.INSTANCE.createOnBackAnimationCallback(onBackStarted, onBackProgressed, onBackInvoked, onBackCancelled);
    }

}
