/*
 * Applies each AudioSettings value it is invoked with to the main activity: it syncs the window's
 * keep-screen-on flag and registers the PTT broadcast receiver again when the configured press
 * intent changes. The last applied intent lives in the shared ObjectRef, so each value is compared
 * against the one applied before. create copies the activity and ref into a fresh instance holding
 * the new value, and invoke runs it at once.
 */
package unnamed;

import android.view.WindowManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.functions.Function2;
import mimedex.tetralink.MainActivity;
import mimedex.tetralink.broadcast.PttBroadcastReceiver;
import mimedex.tetralink.data.model.AudioSettings;

public final class PttSettingsCollector extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Holds the value passed to create; invokeSuspend casts it back, so it must be an
    * AudioSettings.
    */
   public Object settingsValue;
   public final ObjectRef pttIntent;
   public final MainActivity activity;

   public PttSettingsCollector(ObjectRef pttIntent, MainActivity activity, Continuation continuation) {
      super(2, continuation);
      this.pttIntent = pttIntent;
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      PttSettingsCollector collector = new PttSettingsCollector(this.pttIntent, this.activity, continuation);
      collector.settingsValue = value;
      return collector;
   }

   @Override
   public final Object invoke(Object settings, Object continuation) {
      PttSettingsCollector collector = (PttSettingsCollector)this.create((AudioSettings)settings, (Continuation)continuation);
      Unit unit = Unit.INSTANCE;
      // invokeSuspend runs synchronously here and its return value is dropped, so Unit is returned
      // either way.
      collector.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the coroutine was resumed with a failure.
      ResultKt.throwOnFailure(result);
      AudioSettings settings = (AudioSettings)this.settingsValue;
      // Keep Screen Awake: the activity's window keeps the screen on while the setting is on
      if (settings.getKeepScreenAwake()) {
         this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      } else {
         this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
      // re-register the PTT receiver when the configured intent changes
      if (!Intrinsics.areEqual(settings.getPttIntentDown(), this.pttIntent.element)) {
         // The new intent is stored first, so a later value with the same intent causes no further
         // registration; for example, null then "A" registers again, and a second "A" does not.
         this.pttIntent.element = settings.getPttIntentDown();
         MainActivity activity = this.activity;
         PttBroadcastReceiver receiver = activity.getPttReceiver();
         if (receiver != null) {
            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered; any exception is ignored so registration still goes ahead.
            try {
               activity.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
         }

         activity.registerPttReceiver();
      }

      return Unit.INSTANCE;
   }
}
