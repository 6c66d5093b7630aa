/*
 * Runnable that switches on kind. Kind 0 hands the Typeface in argument to a font request
 * callback; every other kind schedules a profile write for the ProfileInstallerInitializer's
 * context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.provider.FontsContractCompat;
import androidx.profileinstaller.ProfileInstaller;
import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

public final class DeferredCallbackRunner implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DeferredCallbackRunner(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((FontsContractCompat.FontRequestCallback) this.target).onTypefaceRetrieved((Typeface) this.argument);
                return;
            default: {
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) this.target;
                Context context = (Context) this.argument;
                // Only forces a NullPointerException when target is null; the initializer is not
                // used further.
                initializer.getClass();
                // createAsync exists from API 28; older versions fall back to an ordinary
                // main-looper Handler.
                Handler handler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Handler.createAsync(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper());
                // Post the profile task on the main looper after 5 s plus a random jitter below 1 s
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                // The main thread only starts a new thread, so writeProfile runs off it; a draw of
                // 250 fires after 5250 ms.
                handler.postDelayed(() -> new Thread(() -> ProfileInstaller.writeProfile(context)).start(), nextInt + 5000);
                return;
            }
        }
    }
}
