/*
 * Exposes a function reference to MatchResult.next as the shared NEXT instance, so each call steps
 * from one regex match to the following match or to null when none remain.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class MatchResultNext extends FunctionReferenceImpl implements Function1 {
    public static final MatchResultNext NEXT = new MatchResultNext(1, kotlin.text.MatchResult.class, "next", "next()Lkotlin/text/MatchResult;", 0);

    @Override
    public final Object invoke(Object p) {
        return ((kotlin.text.MatchResult) p).next();
    }

    public MatchResultNext(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
