/*
 * Maps a focus direction to a focus target. When the unboxed argument equals
 * ComposeJavaNames.focusDown(), it returns the stored requester; otherwise it returns
 * FocusRequester.Companion.getDefault(), which leaves focus search to its default behavior.
 */
package unnamed;

import androidx.compose.ui.focus.FocusDirection;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FocusDownRequester extends Lambda implements Function1 {
    public final FocusRequester requester;

    public FocusDownRequester(FocusRequester focusRequester) {
        super(1);
        this.requester = focusRequester;
    }

    @Override
    public final Object invoke(Object obj) {
        FocusRequester target;
        if (ComposeJavaNames.focusDirectionEquals(ComposeJavaNames.unbox(obj), ComposeJavaNames.focusDown())) {
            target = this.requester;
        } else {
            target = FocusRequester.Companion.getDefault();
        }
        return target;
    }
}
