package mimedex.tetralink.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Collections;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Maps broadcasts to the PTT down and up callbacks. It accepts the fixed action sets plus one
 * configurable down action and one configurable up action.
 */
@StabilityInferred(parameters = 0)
public final class PttBroadcastReceiver extends BroadcastReceiver {
    public final Function0 downCallback;
    public final Function0 upCallback;
    public String customDownAction = "";
    public String customUpAction = "";
    public static final Set<String> downActions = Collections.singleton("n0call.tetralink.ptt.DOWN");
    public static final Set<String> upActions = Collections.singleton("n0call.tetralink.ptt.UP");

    public PttBroadcastReceiver(Function0 onDown, Function0 onUp) {
        this.downCallback = onDown;
        this.upCallback = onUp;
    }

    /**
     * The UP action that goes with a custom DOWN action: its DOWN part as UP. An action with no
     * DOWN part is returned as it is.
     */
    public static String upActionFor(String downAction) {
        return downAction.replace("DOWN", "UP").replace("Down", "Up").replace("down", "up");
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // Hardware PTT key on MeiG devices, reported through their accessibility service
        if (Intrinsics.areEqual(action, "com.meigsmart.meigkeyaccessibility.onkeyevent")) {
            // Only keycode 142 is handled. An "action" extra of 0 means press and 1 means release;
            // anything else is ignored. Missing extras default to 0 and -1, which never match.
            int keyCode = intent.getIntExtra("keycode", 0);
            int keyAction = intent.getIntExtra("action", -1);
            if (keyCode == 142) {
                if (keyAction == 0) {
                    this.downCallback.invoke();
                    return;
                } else {
                    if (keyAction != 1) {
                        return;
                    }
                    this.upCallback.invoke();
                    return;
                }
            }
            return;
        }
        // Down actions are checked first, so an action matching both a down and an up rule fires
        // only the down callback.
        Set<String> set = downActions;
        if (!set.contains(action) && !Intrinsics.areEqual(action, this.customDownAction)) {
            Set<String> set2 = upActions;
            if (!set2.contains(action) && !Intrinsics.areEqual(action, this.customUpAction)) {
                return;
            }
            this.upCallback.invoke();
            return;
        }
        this.downCallback.invoke();
    }
}
