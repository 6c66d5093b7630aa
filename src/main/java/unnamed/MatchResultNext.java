package unnamed;

import java.util.regex.Matcher;

public final class MatchResultNext extends FunctionReferenceBase implements Function1 {
    public static final MatchResultNext NEXT = new MatchResultNext(1, MatchResultImpl.class, "next", "next()Lkotlin/text/MatchResult;", 0);

    @Override
    public final Object invoke(Object p) {
        MatchResultImpl matchResultImpl = (MatchResultImpl) p;
        Matcher matcher = matchResultImpl.matcher;
        // An empty match moves end forward by one, so the next search cannot find the same empty
        // match forever. An empty match at 4 searches from 5.
        int end = matcher.end() + (matcher.end() == matcher.start() ? 1 : 0);
        CharSequence input = matchResultImpl.input;
        // Past the input end there is nothing left to find. Matcher.find(int) would throw
        // IndexOutOfBoundsException for such a start.
        if (end > input.length()) {
            return null;
        }
        // A fresh matcher on the same pattern and input leaves the current result's matcher
        // untouched.
        Matcher matcher2 = matcher.pattern().matcher(input);
        if (matcher2.find(end)) {
            return new MatchResultImpl(matcher2, input);
        }
        return null;
    }

    public MatchResultNext(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
