/*
 * A no-argument function whose kind field chooses a UI action, with first and second holding the
 * objects that action works on. Kind 1 returns CreationExtras for a view model, and every other
 * kind runs execute and returns Unit. execute handles kind 0, which shuts down from MainActivity,
 * and kind 2, which releases the radio and stops RoIPService. Kind 3 hands an SdsMessage to a
 * callback, and any other kind resets one state and sets another. The casts on first and second
 * depend on kind, so the constructor arguments must match the kind they are given with.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.viewmodel.CreationExtras;

import mimedex.tetralink.MainActivity;
import mimedex.tetralink.data.model.SdsMessage;
import mimedex.tetralink.service.RoIPService;
import mimedex.tetralink.ui.MainViewModel;

public final class UiAction extends Lambda implements Function0 {

    public final int kind;
    public final Object first;
    public final Object second;

    public UiAction(int kind, Object first, Object second) {
        super(0);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        Unit invoke = Unit.INSTANCE;
        switch (kind) {
            case 0:
                execute();
                return invoke;
            case 1:
                Function0 function0 = (Function0) first;
                // Extras supplied by the caller win. When there are none, the activity's default
                // creation extras are used.
                CreationExtras extras = function0 != null ? (CreationExtras) function0.invoke() : null;
                if (extras != null) {
                    return extras;
                }
                // For kind 1, second must be a ComponentActivity.
                return ((ComponentActivity) second).getDefaultViewModelCreationExtras();
            case 2:
                execute();
                return invoke;
            case 3:
                execute();
                return invoke;
            default:
                execute();
                return invoke;
        }
    }

    public final void execute() {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        Activity activity = null;
        switch (kind) {
            case 0:
                ((MutableState) first).setValue(Boolean.FALSE);
                // Sets the state in first to false before the radio is released;
                // finishAndRemoveTask then ends the activity and removes its task from the recent
                // tasks list.
                MainActivity mainActivity = (MainActivity) second;
                mainActivity.getViewModel().releaseRadio();
                mainActivity.finishAndRemoveTask();
                break;
            case 2:
                ((MainViewModel) first).releaseRadio();
                Context context = (Context) second;
                Intent intent = new Intent(context, RoIPService.class);
                // RoIPService is first sent the STOP action through startService and is then
                // stopped outright.
                intent.setAction("mimedex.tetralink.STOP");
                context.startService(intent);
                context.stopService(new Intent(context, RoIPService.class));
                // finishAffinity runs only when the context is an Activity; for any other context
                // the service is stopped and nothing is finished.
                if (context instanceof Activity) {
                    activity = (Activity) context;
                }
                if (activity != null) {
                    activity.finishAffinity();
                    break;
                }
                break;
            case 3:
                ((Function1) first).invoke((SdsMessage) second);
                break;
            default:
                ((MutableState) first).setValue(null);
                ((MutableState) second).setValue(Boolean.TRUE);
                break;
        }
    }

}
