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

/**
 * Runnable chosen by kind: 0 delivers a result by request code, 1 reports an intent-sender
 * failure, 2 checks permissions, 3 reports a font failure, and any other kind notifies
 * initialization callbacks.
 */
public final class ResultDispatchRunnable implements Runnable {
    public int kind;
    public final Object target;
    public final int code;
    public final Object payload;

    /**
     * Initialization-callback form with no throwable.
     */
    public ResultDispatchRunnable(int i2, ArrayList list) {
        this(list, i2, null);
    }

    @Override
    public final void run() {
        int i2 = this.kind;
        int i4 = 0;
        Object obj2 = this.target;
        int i3 = this.code;
        Object obj = this.payload;
        switch (i2) {
            case 0: {
                ActivityResultRegistry resultRegistry = (ActivityResultRegistry) obj2;
                Object result = ((ActivityResultContract.SynchronousResult) obj).getValue();
                // An unknown request code does nothing.
                String str = (String) ((Map) LibraryAccess.field(ActivityResultRegistry.class, "rcToKey", resultRegistry)).get(i3);
                if (str != null) {
                    Object callbackAndContract = ((Map) LibraryAccess.field(ActivityResultRegistry.class, "keyToCallback", resultRegistry)).get(str);
                    ActivityResultCallback callback = callbackAndContract != null ? (ActivityResultCallback) LibraryAccess.field(callbackAndContract.getClass(), "callback", callbackAndContract) : null;
                    if (callback != null) {
                        // Delivery needs the key to be in launchedKeys. Removing it means each
                        // launch delivers at most once.
                        if (((List) LibraryAccess.field(ActivityResultRegistry.class, "launchedKeys", resultRegistry)).remove(str)) {
                            callback.onActivityResult(result);
                        }
                    } else {
                        // With no callback yet, the result is parked under its key, in place of any
                        // earlier raw result for that key.
                        ((Bundle) LibraryAccess.field(ActivityResultRegistry.class, "pendingResults", resultRegistry)).remove(str);
                        ((Map) LibraryAccess.field(ActivityResultRegistry.class, "parsedPendingResults", resultRegistry)).put(str, result);
                    }
                }
                return;
            }
            case 1:
                ((ActivityResultRegistry) obj2).dispatchResult(i3, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) obj));
                return;
            case 2: {
                String[] permissions = (String[]) obj;
                // The entry at each index holds the check result for the permission at the same
                // index.
                int[] iArr = new int[permissions.length];
                Activity activity = (Activity) obj2;
                PackageManager packageManager = activity.getPackageManager();
                String packageName = activity.getPackageName();
                int length = permissions.length;
                for (; i4 < length; i4++) {
                    iArr[i4] = packageManager.checkPermission(permissions[i4], packageName);
                }
                ((ActivityCompat.OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(i3, permissions, iArr);
                return;
            }
            case 3: {
                // The holder may hold null, and then the failure is dropped. The code is passed on
                // as the failure reason.
                FontsContractCompat.FontRequestCallback callback = (FontsContractCompat.FontRequestCallback) ((Ref.ObjectRef) obj).element;
                if (callback != null) {
                    callback.onTypefaceRequestFailed(i3);
                }
                return;
            }
            default: {
                List list = (List) obj;
                int size = list.size();
                // Code 1 means success and calls onInitialized. Any other code calls onFailed with
                // the throwable held in target.
                if (i3 != 1) {
                    for (; i4 < size; i4++) {
                        ((EmojiCompat.InitCallback) list.get(i4)).onFailed((Throwable) obj2);
                    }
                } else {
                    for (; i4 < size; i4++) {
                        ((EmojiCompat.InitCallback) list.get(i4)).onInitialized();
                    }
                }
                return;
            }
        }
    }

    /**
     * The kind comes from the last argument.
     */
    public ResultDispatchRunnable(ActivityResultRegistry obj, int i2, Object obj2, int i3) {
        this.kind = i3;
        this.target = obj;
        this.code = i2;
        this.payload = obj2;
    }

    public ResultDispatchRunnable(Object handler, Ref.ObjectRef holder, int i2) {
        // Always kind 3.
        this.kind = 3;
        this.target = handler;
        this.payload = holder;
        this.code = i2;
    }

    public ResultDispatchRunnable(EmojiCompat.InitCallback callback, int i2) {
        this(Arrays.asList(new EmojiCompat.InitCallback[]{callback}), i2, null);
    }

    public ResultDispatchRunnable(List list, int i2, Throwable throwable) {
        this.kind = 4;
        // A null list is rejected at once.
        if (list == null) {
            throw new NullPointerException("initCallbacks cannot be null");
        }
        // Copied, so later changes to the caller's list do not alter which callbacks run.
        this.payload = new ArrayList<>(list);
        this.code = i2;
        this.target = throwable;
    }
}
