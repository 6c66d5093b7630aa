/*
 * Writes a fixed tab index into a shared MutableIntState when invoked, so composables reading that
 * state see the new selection.
 */
package unnamed;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Tab click handler: selects the tab at {@link #index}.
 */
public final class SelectTabAction extends Lambda implements Function0 {
    public final MutableIntState selectedTab;
    public final int index;

    public SelectTabAction(MutableIntState selectedTab, int index) {
        // Arity 0, as Function0 requires.
        super(0);
        this.selectedTab = selectedTab;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        this.selectedTab.setIntValue(this.index);
        return Unit.INSTANCE;
    }
}
