/*
 * A two-argument callback whose index selects one of four behaviours around a single MutableState.
 * Index 1 adds a Float argument to a Float state. The other indices treat their arguments as a
 * Composer and changed flags and emit UI. Index 0 gives a text button with the shared cancelLabel
 * content, index 2 gives a label driven by a Boolean state, and any other index gives an icon
 * button with passwordVisibilityIcon content. The two button branches remember their ClickCallback
 * once per composition slot.
 */
package unnamed;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class SettingsLambda extends Lambda implements Function2 {

    /**
     * The state's value type must suit the branch: a Number for index 1 and a Boolean for index 2.
     */
    public final int index;
    public final MutableState state;

    public SettingsLambda(MutableState mutableState, int i) {
        super(2);
        this.index = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MutableState mutableState = this.state;
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            case 0:
                // Composable branches cast the first argument to Composer and the second to Number
                // for the flags, so other types throw ClassCastException.
                invoke((Composer) obj, ((Number) obj2).intValue());
                return unit;
            case 1:
                // The second argument is a delta added to the current value, and the first
                // argument is ignored. For example, a state of 1.5 and a delta of 0.25 give 1.75.
                float floatValue = ((Number) obj2).floatValue();
                mutableState.setValue(Float.valueOf(((Number) mutableState.getValue()).floatValue() + floatValue));
                return unit;
            case 2:
                invoke((Composer) obj, ((Number) obj2).intValue());
                return unit;
            default:
                invoke((Composer) obj, ((Number) obj2).intValue());
                return unit;
        }
    }

    public final void invoke(Composer composer, int i) {
        int i2 = this.index;
        MutableState mutableState = this.state;
        switch (i2) {
            case 0:
                // When the changed flags match the skip pattern and the composer is skipping,
                // nothing is emitted.
                if ((i & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(917897667, i, -1, "mimedex.tetralink.RoIPApp.<anonymous>.<anonymous> (MainActivity.kt:697)");
                }
                // The callback is created only when the remembered slot is empty, so
                // recompositions reuse the same ClickCallback. The replaceable group keeps that
                // slot in a stable position.
                composer.startReplaceableGroup(497957780);
                Object rememberedValue = composer.rememberedValue();
                if (rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = new ClickCallback(mutableState, 2);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 function0 = (Function0) rememberedValue;
                composer.endReplaceableGroup();
                // The button content is the shared cancelLabel singleton, so no content is built
                // for each instance.
                ButtonKt.TextButton(function0, null, false, null, null, null, null, null, null, (Function3) ComposableSingletons.cancelLabel, composer, 805306374, 510);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return;
                }
                return;
            case 2:
                if ((i & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1762917509, i, -1, "mimedex.tetralink.ui.screens.AudioSettingsCard.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:898)");
                }
                // A true state shows Waiting for key... and a false state shows Key Code. A value
                // that is not a Boolean fails the cast.
                ComposeJavaNames.text(((Boolean) mutableState.getValue()).booleanValue() ? "Waiting for key..." : "Key Code", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return;
                }
                return;
            default:
                if ((i & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1377418481, i, -1, "mimedex.tetralink.ui.screens.ProfileEditDialog.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:510)");
                }
                composer.startReplaceableGroup(1967922033);
                Object rememberedValue2 = composer.rememberedValue();
                if (rememberedValue2 == Composer.Companion.getEmpty()) {
                    // Same remember pattern as index 0, but with ClickCallback kind 11 and its own
                    // group key.
                    rememberedValue2 = new ClickCallback(mutableState, 11);
                    composer.updateRememberedValue(rememberedValue2);
                }
                Function0 function02 = (Function0) rememberedValue2;
                composer.endReplaceableGroup();
                // The icon content comes from passwordVisibilityIcon over the same state, wrapped
                // with composableLambda.
                IconButtonKt.IconButton(function02, null, false, null, null, (Function2) ComposableLambdaKt.composableLambda(composer, 86003372, true, DialogLabelsKt.passwordVisibilityIcon(mutableState)), composer, 196614, 30);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return;
                }
                return;
        }
    }
}
