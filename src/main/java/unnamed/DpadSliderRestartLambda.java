/*
 * Restart lambda kept for one DpadSlider call. When that call's scope recomposes on its own, the
 * composer invokes this object with itself and an int. It then repeats the DpadSlider call with
 * the fields captured at construction.
 */
package unnamed;

import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * Restart lambda that calls DpadSlider again with the values captured earlier.
 */
public final class DpadSliderRestartLambda extends Lambda implements Function2 {
    public final float value;
    public final boolean enabled;
    public final int defaults;
    public final int steps;
    public final int changed;
    public final Function3 content;
    public final String label;
    public final Modifier modifier;
    public final Function1 onValueChange;
    public final ClosedFloatingPointRange valueRange;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number)obj2).intValue();
        // Bit 0 is added to changed before updateChangedFlags, which forces the restarted call to
        // recompose. The int argument is ignored, and defaults is passed on unchanged, so
        // parameters left at their defaults stay defaulted.
        DpadComponentsKt.DpadSlider(
            value,
            onValueChange,
            label,
            modifier,
            valueRange,
            steps,
            enabled,
            content,
            (Composer)obj,
            RecomposeScopeImplKt.updateChangedFlags(changed | 1),
            defaults
        );

        return Unit.INSTANCE;
    }

    /**
     * Arguments arrive in DpadSlider's own parameter order and are stored by field name;
     * componentStyle is stored as valueRange.
     */
    public DpadSliderRestartLambda(float f, Function1 function1, String str, Modifier modifier, ClosedFloatingPointRange componentStyle, int i, boolean z, Function3 function3, int i2, int i3) {
        // Arity 2 matches the composer and int that invoke receives.
        super(2);
        this.value = f;
        this.onValueChange = function1;
        this.label = str;
        this.modifier = modifier;
        this.valueRange = componentStyle;
        this.steps = i;
        this.enabled = z;
        this.content = function3;
        this.changed = i2;
        this.defaults = i3;
    }
}
