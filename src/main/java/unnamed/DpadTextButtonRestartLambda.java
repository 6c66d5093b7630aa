/*
 * Holds the arguments of one DpadTextButton call and replays them when that call's scope is
 * restarted. The composer calls invoke with itself and an int. invoke casts the first, ignores the
 * second and repeats the call with the stored fields. The fields are final, so every restart uses
 * the same values.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Restart lambda that calls DpadTextButton again with the captured arguments when its scope
 * recomposes.
 */
public final class DpadTextButtonRestartLambda extends Lambda implements Function2 {
    public final Function0 onClick;
    public final Modifier modifier;
    public final boolean enabled;
    public final FocusRequester focusRequester;
    /**
     * The font size is held as a long and passed back to DpadTextButton unchanged.
     */
    public final long fontSize;
    public final Function3 content;
    public final int changed;
    /**
     * The defaults mask is passed back unchanged, so parameters the first caller omitted take
     * their default values again.
     */
    public final int defaults;

    public DpadTextButtonRestartLambda(Function0 onClick, Modifier modifier, boolean enabled, FocusRequester focusRequester, long fontSize, Function3 content, int changed, int defaults) {
        // Arity 2 matches the composer and int arguments of invoke.
        super(2);
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.focusRequester = focusRequester;
        this.fontSize = fontSize;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The changed flags get bit 0 set to force recomposition. The composer's int argument is
        // not used.
        DpadComponentsKt.DpadTextButton(this.onClick, this.modifier, this.enabled, this.focusRequester, this.fontSize, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
