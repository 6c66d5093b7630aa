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
 * Restart lambda that calls DpadSlider again with the values captured earlier. Field names do not
 * match their contents, so use the constructor order to see what each field holds.
 */
public final class TextFieldComposable extends Lambda implements Function2 {
    public final float $label;
    public final boolean $modifier;
    public final int defaults;
    public final int $style;
    public final int content;
    public final Function3 enabled;
    public final String label;
    public final Modifier modifier;
    public final Function1 onClick;
    public final ClosedFloatingPointRange style;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number)obj2).intValue();
        DpadComponentsKt.DpadSlider(
            $label,
            onClick,
            label,
            modifier,
            style,
            $style,
            $modifier,
            enabled,
            (Composer)obj,
            RecomposeScopeImplKt.updateChangedFlags(content | 1),
            defaults
        );

        return Unit.INSTANCE;
    }

    public TextFieldComposable(float f, Function1 function1, String str, Modifier modifier, ClosedFloatingPointRange componentStyle, int i, boolean z, Function3 function3, int i2, int i3) {
        super(2);
        this.$label = f;
        this.onClick = function1;
        this.label = str;
        this.modifier = modifier;
        this.style = componentStyle;
        this.$style = i;
        this.$modifier = z;
        this.enabled = function3;
        this.content = i2;
        this.defaults = i3;
    }
}
