/*
 * Runnable that delivers one queued result, with kind choosing how. Kind 0 hands an activity
 * result to an ActivityResultRegistry's stored callback; 1 reports a failed IntentSender launch; 2
 * answers a permission request with current grant states; 3 reports a failed font request; 4
 * notifies a list of EmojiCompat init callbacks. Each constructor fixes the kind, a target, an
 * integer code and a payload, and run() casts them according to that kind, so target and payload
 * must match it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import android.os.Bundle;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityCompat;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.EmojiCompat;
import java.util.Map;
import kotlin.jvm.internal.Ref;

public final class ResultDispatchRunnable implements Runnable {
    public int kind;
    public final Object target;
    public final int code;
    public final Object payload;

    public ResultDispatchRunnable(int code, ArrayList list) {
        // Goes to the list constructor, so it yields kind 4 with no throwable.
        this(list, code, null);
    }

    @Override
    public final void run() {
        int index = 0;
        switch (this.kind) {
            case 0: {
                ActivityResultRegistry resultRegistry = (ActivityResultRegistry) this.target;
                Object result = ((ActivityResultContract.SynchronousResult) this.payload).getValue();
                // Reads the registry's maps through LibraryAccess.field: the request code finds
                // the key, and the key finds the stored callback entry; an unknown code drops the
                // result.
                String key = (String) ((Map) LibraryAccess.field(ActivityResultRegistry.class, "rcToKey", resultRegistry)).get(this.code);
                if (key != null) {
                    Object callbackAndContract = ((Map) LibraryAccess.field(ActivityResultRegistry.class, "keyToCallback", resultRegistry)).get(key);
                    ActivityResultCallback callback = callbackAndContract != null ? (ActivityResultCallback) LibraryAccess.field(callbackAndContract.getClass(), "callback", callbackAndContract) : null;
                    if (callback != null) {
                        // Delivers only if the key was still launched; removing it means a second
                        // run with the same key delivers nothing.
                        if (((List) LibraryAccess.field(ActivityResultRegistry.class, "launchedKeys", resultRegistry)).remove(key)) {
                            callback.onActivityResult(result);
                        }
                    } else {
                        // With no callback yet, the result is parked under its key, in place of any
                        // earlier raw result for that key.
                        ((Bundle) LibraryAccess.field(ActivityResultRegistry.class, "pendingResults", resultRegistry)).remove(key);
                        ((Map) LibraryAccess.field(ActivityResultRegistry.class, "parsedPendingResults", resultRegistry)).put(key, result);
                    }
                }
                return;
            }
            case 1:
                ((ActivityResultRegistry) this.target).dispatchResult(this.code, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) this.payload));
                return;
            case 2: {
                String[] permissions = (String[]) this.payload;
                int[] grantResults = new int[permissions.length];
                Activity activity = (Activity) this.target;
                PackageManager packageManager = activity.getPackageManager();
                String packageName = activity.getPackageName();
                int length = permissions.length;
                for (; index < length; index++) {
                    // Each entry is PERMISSION_GRANTED or PERMISSION_DENIED from the package
                    // manager's current check, not a prompt to the user.
                    grantResults[index] = packageManager.checkPermission(permissions[index], packageName);
                }
                ((ActivityCompat.OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(this.code, permissions, grantResults);
                return;
            }
            case 3: {
                // The holder's element may be null, and then the failure is dropped; code is
                // passed as the failure reason.
                FontsContractCompat.FontRequestCallback callback = (FontsContractCompat.FontRequestCallback) ((Ref.ObjectRef) this.payload).element;
                if (callback != null) {
                    callback.onTypefaceRequestFailed(this.code);
                }
                return;
            }
            default: {
                List list = (List) this.payload;
                int size = list.size();
                // Code 1 means success and calls onInitialized on each callback in list order; any
                // other code calls onFailed with the stored throwable, which may be null.
                if (this.code != 1) {
                    for (; index < size; index++) {
                        ((EmojiCompat.InitCallback) list.get(index)).onFailed((Throwable) this.target);
                    }
                } else {
                    for (; index < size; index++) {
                        ((EmojiCompat.InitCallback) list.get(index)).onInitialized();
                    }
                }
                return;
            }
        }
    }

    /**
     * The caller picks the kind, so payload must be the type that kind's branch casts to.
     */
    public ResultDispatchRunnable(ActivityResultRegistry registry, int code, Object payload, int kind) {
        this.kind = kind;
        this.target = registry;
        this.code = code;
        this.payload = payload;
    }

    /**
     * Always kind 3; handler becomes target, which the font-failure branch never reads.
     */
    public ResultDispatchRunnable(Object handler, Ref.ObjectRef holder, int code) {
        this.kind = 3;
        this.target = handler;
        this.payload = holder;
        this.code = code;
    }

    public ResultDispatchRunnable(EmojiCompat.InitCallback callback, int code) {
        // Wraps one callback in a one-element list, so it reaches the kind 4 branch the same way a
        // list would.
        this(Arrays.asList(new EmojiCompat.InitCallback[]{callback}), code, null);
    }

    public ResultDispatchRunnable(List list, int code, Throwable throwable) {
        this.kind = 4;
        if (list == null) {
            throw new NullPointerException("initCallbacks cannot be null");
        }
        // Copies the list, so later changes to the caller's list do not change who is notified.
        this.payload = new ArrayList<>(list);
        this.code = code;
        this.target = throwable;
    }
}
