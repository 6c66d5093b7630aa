/*
 * Runs a registered heartbeat callback when the heartbeat alarm broadcast arrives, holding a short
 * wake lock around it.
 */
package mimedex.tetralink.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 1)
public final class HeartbeatAlarmReceiver extends BroadcastReceiver {
    /**
     * Set by other code to the Function0 to run; while it is null, alarms are ignored and no wake
     * lock is taken.
     */
    public static final AtomicReference alarmCallback = new AtomicReference<>(null);

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!Intrinsics.areEqual(intent != null ? intent.getAction() : null, "mimedex.tetralink.HEARTBEAT_ALARM")) {
            return;
        }
        Function0 callback = (Function0) alarmCallback.get();
        if (callback == null) {
            return;
        }
        ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TetraLink:heartbeat").acquire(1000L);
        try {
            // Exceptions from the callback are caught so they do not escape onReceive.
            callback.invoke();
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
