/*
 * Forwards to Handler.createAsync, which requires API 28 and posts asynchronous messages.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public abstract class HandlerFactory {
    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
