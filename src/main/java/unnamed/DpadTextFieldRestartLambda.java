/*
 * Replays one DpadTextField call, made through SettingsCardsKt, when its recompose scope restarts.
 * Eleven fields carry that call's nine arguments, from value through onClick, plus the changed and
 * defaults masks. The constructor stores each parameter in the field of the same name. invoke
 * takes the composer and an int, uses only the composer and repeats the call with the stored
 * fields.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Restart lambda that calls DpadTextField again with the captured arguments when its scope
 * recomposes.
 */
public final class DpadTextFieldRestartLambda extends Lambda implements Function2 {
    public final String value;
    public final Function1 onValueChange;
    public final String label;
    public final Modifier modifier;
    public final int lines;
    public final boolean enabled;
    public final boolean readOnly;
    public final Function2 content;
    public final Function0 onClick;
    public final int changed;
    /**
     * The defaults mask is passed back unchanged, so any argument the first caller omitted gets
     * its default again on restart.
     */
    public final int defaults;

    public DpadTextFieldRestartLambda(String value, Function1 onValueChange, String label, Modifier modifier, int lines, boolean enabled, boolean readOnly, Function2 content, Function0 onClick, int changed, int defaults) {
        // Arity 2 matches the composer and int passed to invoke.
        super(2);
        this.value = value;
        this.onValueChange = onValueChange;
        this.label = label;
        this.modifier = modifier;
        this.lines = lines;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.content = content;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The changed flags get bit 0 set, which forces recomposition on restart. The int passed
        // in by the composer is ignored.
        SettingsCardsKt.DpadTextField(this.value, this.onValueChange, this.label, this.modifier, this.lines, this.enabled, this.readOnly, this.content, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
