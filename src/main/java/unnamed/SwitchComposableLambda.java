/*
 * Two-argument lambda whose behavior, and the type its captured value is cast to, both depend on
 * kind. Kind 0 is a fold step over a coroutine context: it checks each element of an emission's
 * context against a SafeCollector's collect context. Every other kind is Compose content that
 * draws a call title, a three-tab row or a profile dialog title. kind and captured must match what
 * the branch expects, or the cast fails with ClassCastException.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import androidx.compose.material3.TabKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;

import mimedex.tetralink.data.model.PrivateCallInfo;

/**
 * Several two-argument lambdas sharing one class; {@link #kind} selects which body runs.
 */
public final class SwitchComposableLambda extends Lambda implements Function2 {

    public final int kind;
    public final Object captured;

    public SwitchComposableLambda(Object captured, int kind) {
        super(2);
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                // Counts the elements of an emission's context and checks that it comes from the collecting job.
                int count = ((Number) first).intValue();
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                CoroutineContext.Key key = element.getKey();
                // This is the collector's element under the same key, or null when the collect
                // context has none.
                CoroutineContext.Element collectElement = ((SafeCollector) this.captured).collectContext.get(key);
                if (key == Job.Key) {
                    Job collectJob = (Job) collectElement;
                    Job job = (Job) element;
                    // Walk up through scoped coroutines until the collector's job or a foreign job is reached.
                    while (job != null && job != collectJob && job instanceof ScopeCoroutine) {
                        ChildHandle parentHandle = ((JobSupport) job).getParentHandle$kotlinx_coroutines_core();
                        job = parentHandle != null ? parentHandle.getParent() : null;
                    }
                    // For example, an emission inside a scoped child of the collector's job walks
                    // up to that job and passes. One launched in an unrelated coroutine stops at a
                    // job that is not scoped and throws.
                    if (job != collectJob) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + job + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    // A Job element adds to the count only when the collect context also has a
                    // Job. If both are null, the loop ends at once and the count is unchanged.
                    return collectJob != null ? count + 1 : count;
                }
                if (element != collectElement) {
                    // A mismatch sets the count to Integer.MIN_VALUE, and later matches add only
                    // one each, for example MIN_VALUE and then MIN_VALUE + 1, so the total can no
                    // longer equal the context's element count. With all three of three elements
                    // matching from 0, the result is 3.
                    count = Integer.MIN_VALUE;
                } else {
                    count++;
                }
                return count;
            }
            default:
                // The drawing kinds arrive here with a Composer and the int change flags.
                invoke((Composer) first, ((Number) second).intValue());
                return unit;
        }
    }

    public final void invoke(Composer composer, int changed) {
        Object value = this.captured;
        switch (this.kind) {
            case 1:
                // When the change flags permit it and the composer is skipping, the previous
                // output is kept.
                if ((changed & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(914413358, changed, -1, "mimedex.tetralink.RoIPApp.<anonymous>.<anonymous> (MainActivity.kt:715)");
                    }
                    // The title depends only on isDuplex, giving "Incoming Duplex Call" or
                    // "Incoming Simplex Call".
                    ComposeJavaNames.text("Incoming " + (((PrivateCallInfo) value).isDuplex() ? "Duplex" : "Simplex") + " Call", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return;
            case 2:
                if ((changed & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2095512395, changed, -1, "mimedex.tetralink.ui.screens.SdsScreen.<anonymous>.<anonymous>.<anonymous> (SdsScreen.kt:89)");
                    }
                    MutableIntState selectedTab = (MutableIntState) value;
                    Composer.Companion companion = Composer.Companion;

                    // Each tab is selected when the state's index matches its position 0, 1 or 2,
                    // so at most one is highlighted, and none for any other index.
                    boolean firstSelected = selectedTab.getIntValue() == 0;
                    // Each click action is remembered in its own replaceable group with a distinct
                    // key. One SelectTabAction per tab is created on the first composition and
                    // reused on later recompositions. The groups must keep this order and these
                    // keys for the remembered values to line up.
                    composer.startReplaceableGroup(-1518048192);
                    Object firstClick = composer.rememberedValue();
                    if (firstClick == companion.getEmpty()) {
                        firstClick = new SelectTabAction(selectedTab, 0);
                        composer.updateRememberedValue(firstClick);
                    }
                    Function0 onFirstClick = (Function0) firstClick;
                    composer.endReplaceableGroup();
                    ComposeJavaNames.tab(firstSelected, onFirstClick, null, false, 0L, 0L, null, SdsComposableSingletons.firstTabContent, composer, 12582960, 124);

                    boolean secondSelected = selectedTab.getIntValue() == 1;
                    composer.startReplaceableGroup(-1518048013);
                    Object secondClick = composer.rememberedValue();
                    if (secondClick == companion.getEmpty()) {
                        secondClick = new SelectTabAction(selectedTab, 1);
                        composer.updateRememberedValue(secondClick);
                    }
                    Function0 onSecondClick = (Function0) secondClick;
                    composer.endReplaceableGroup();
                    ComposeJavaNames.tab(secondSelected, onSecondClick, null, false, 0L, 0L, null, SdsComposableSingletons.secondTabContent, composer, 12582960, 124);

                    boolean thirdSelected = selectedTab.getIntValue() == 2;
                    composer.startReplaceableGroup(-1518047832);
                    Object thirdClick = composer.rememberedValue();
                    if (thirdClick == companion.getEmpty()) {
                        thirdClick = new SelectTabAction(selectedTab, 2);
                        composer.updateRememberedValue(thirdClick);
                    }
                    Function0 onThirdClick = (Function0) thirdClick;
                    composer.endReplaceableGroup();
                    ComposeJavaNames.tab(thirdSelected, onThirdClick, null, false, 0L, 0L, null, SdsComposableSingletons.thirdTabContent, composer, 12582960, 124);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return;
            default:
                // Any kind other than 1 or 2 that receives a Composer lands here. The title is
                // "Edit Profile" for any non-null captured value and "New Profile" for null.
                if ((changed & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-230298582, changed, -1, "mimedex.tetralink.ui.screens.ProfileEditDialog.<anonymous> (SettingsScreen.kt:475)");
                    }
                    ComposeJavaNames.text(value != null ? "Edit Profile" : "New Profile", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return;
        }
    }
}
