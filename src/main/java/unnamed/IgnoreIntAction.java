/*
 * A shared one-argument function that unboxes its argument as a Number, throws the value away and
 * returns Unit. A non-Number argument throws ClassCastException.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IgnoreIntAction extends Lambda implements Function1 {
    public static final IgnoreIntAction IGNORE = new IgnoreIntAction(1);

    @Override
    public final Object invoke(Object num) {
        ((Number) num).intValue();
        return Unit.INSTANCE;
    }

    public IgnoreIntAction(int arity) {
        super(arity);
    }
}
