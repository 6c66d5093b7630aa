/*
 * Shared Compose content lambda that draws the default Material Edit icon with the content
 * description "Edit". Compose calls invoke with the current Composer and an int of change flags.
 * The lambda captures nothing, so every use site shares the single INSTANCE.
 */
package unnamed;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.EditKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class EditIconComposable extends Lambda implements Function2 {

    public static final EditIconComposable INSTANCE = new EditIconComposable(2);

    public EditIconComposable(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // When the change flags permit it and the composer is skipping, the icon emitted last time
        // is kept and nothing is redrawn.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace events are written only while a trace is running, and each start is matched by
            // the end call below.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(746517446, changed, -1, "mimedex.tetralink.ui.screens.ComposableSingletons$SettingsScreenKt.lambda-13.<anonymous> (SettingsScreen.kt:381)");
            }
            ComposeJavaNames.icon(EditKt.getEdit(Icons.INSTANCE.getDefault()), "Edit", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
