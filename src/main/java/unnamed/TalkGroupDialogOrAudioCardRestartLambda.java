/*
 * Calls one of two composables again with the arguments it captured: variant 0 calls the talk
 * group quick-select dialog and variant 1 the audio settings card. Field roles differ by variant.
 * For 0, flags is an ordinary dialog argument and extraFlags the changed flags; for 1, flags holds
 * the changed flags and extraFlags the defaults mask. The callback and extra, a dismiss action or
 * a modifier, pass through unchanged.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import mimedex.tetralink.data.model.AudioSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class TalkGroupDialogOrAudioCardRestartLambda extends Lambda implements Function2 {
   public final int variant;
   public final Object data;
   public final int extraFlags;
   public final int flags;
   public final Object extra;
   public final Function1 callback;

   public TalkGroupDialogOrAudioCardRestartLambda(AudioSettings settings, Function1 callback, Modifier modifier, int flags, int extraFlags) {
      super(2);
      this.variant = 1;
      this.data = settings;
      this.callback = callback;
      this.extra = modifier;
      this.flags = flags;
      this.extraFlags = extraFlags;
   }

   public TalkGroupDialogOrAudioCardRestartLambda(List groups, int flags, Function1 callback, Function0 onDismiss, int extraFlags) {
      super(2);
      this.variant = 0;
      this.data = groups;
      this.flags = flags;
      this.callback = callback;
      this.extra = onDismiss;
      this.extraFlags = extraFlags;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch (this.variant) {
         case 0:
            this.invoke((Composer)composer, ((Number)changed).intValue());
            return Unit.INSTANCE;
         default:
            this.invoke((Composer)composer, ((Number)changed).intValue());
            return Unit.INSTANCE;
      }
   }

   public final void invoke(Composer composer, int changed) {
      switch (this.variant) {
         case 0:
            // OR-ing in 1 sets bit 0 of the changed flags before they pass through
            // updateChangedFlags.
            MainScreenKt.TalkGroupQuickSelectDialog((List)this.data, this.flags, this.callback, (Function0)this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.extraFlags | 1));
            break;
         default:
            SettingsCardsKt.AudioSettingsCard((AudioSettings)this.data, this.callback, (Modifier)this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
      }

   }
}
