/*
 * Composable lambda that draws the bold title text SDS Messages, with optional trace markers
 * around it; INSTANCE holds a ready instance of arity 2.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;

public final class SdsTitleLambda extends Lambda implements Function2 {
    public static final SdsTitleLambda INSTANCE = new SdsTitleLambda(2);

    public SdsTitleLambda(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = ((Number) obj2).intValue();
        // Skips only when the changed flags masked by 11 equal 2 and the composer allows skipping:
        // flags 2 can skip, flags 3 always redraw.
        if ((i & 11) != 2 || !composer.getSkipping()) {
            // Trace calls come in pairs, so a start without its end would unbalance the trace.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1746021748, i, -1, "org.example.tetralink.ui.screens.ComposableSingletons$SdsScreenKt.lambda-1.<anonymous> (SdsScreen.kt:71)");
            }
            ComposeJavaNames.text("SDS Messages", null, 0L, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
