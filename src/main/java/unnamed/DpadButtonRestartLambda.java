/*
 * Holds the arguments of one DpadButton call and, each time it is invoked with a composer, calls
 * DpadButton again with the same arguments. The composer comes in as the first argument; the
 * stored changed and defaults masks go with the call.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class DpadButtonRestartLambda extends Lambda implements Function2 {

    public final Function0 onClick;
    public final Modifier modifier;
    public final boolean enabled;
    public final FocusRequester focusRequester;
    public final Shape shape;
    /**
     * The colors are held as the raw long values of Compose Color.
     */
    public final long containerColor;
    public final long focusedContainerColor;
    public final long contentColor;
    public final Function3 content;
    public final int changed;
    /**
     * defaults is a bitmask of the parameters that the first call left at their default values.
     */
    public final int defaults;

    public DpadButtonRestartLambda(Function0 onClick, Modifier modifier, boolean enabled, FocusRequester focusRequester, Shape shape, long containerColor, long focusedContainerColor, long contentColor, Function3 content, int changed, int defaults) {
        super(2);
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.focusRequester = focusRequester;
        this.shape = shape;
        this.containerColor = containerColor;
        this.focusedContainerColor = focusedContainerColor;
        this.contentColor = contentColor;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Setting bit 1 of the changed mask forces the call to run rather than skip, and
        // updateChangedFlags adjusts the stored per-parameter bits for a call made from this
        // lambda.
        DpadComponentsKt.DpadButton(this.onClick, this.modifier, this.enabled, this.focusRequester, this.shape, this.containerColor, this.focusedContainerColor, this.contentColor, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
