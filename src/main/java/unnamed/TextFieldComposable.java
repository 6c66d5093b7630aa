package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * Restart lambda that calls DpadSlider again with the values captured earlier. Field names do not
 * match their contents, so use the constructor order to see what each field holds.
 */
public final class TextFieldComposable extends nm implements kh {
    public final float $label;
    public final boolean $modifier;
    public final int defaults;
    public final int $style;
    public final int content;
    public final lh enabled;
    public final String label;
    public final Modifier modifier;
    public final ih onClick;
    public final ComponentStyle style;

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

        return lf0.a;
    }

    public TextFieldComposable(float f, ih function1, String str, Modifier modifier, ComponentStyle componentStyle, int i, boolean z, lh function3, int i2, int i3) {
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
