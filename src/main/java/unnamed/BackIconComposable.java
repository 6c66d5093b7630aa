/*
 * Renders a filled back-arrow icon with the content description "Back" as a Compose content
 * lambda, shared through the single instance field.
 */
package unnamed;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class BackIconComposable extends Lambda implements Function2 {
    public static final BackIconComposable instance = new BackIconComposable(2);

    public BackIconComposable(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // When the masked change flags equal 2 and the composer is skipping, the whole group is
        // skipped and the icon is not emitted again.
        if ((intValue & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end sit behind the same check, so trace events are always recorded
            // in pairs.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(412201242, intValue, -1, "example.tetralink.ui.screens.ComposableSingletons$SettingsScreenKt.lambda-2.<anonymous> (SettingsScreen.kt:86)");
            }
            // Draws the default filled ArrowBack icon through ComposeJavaNames.icon, passing
            // "Back" as the content description.
            ComposeJavaNames.icon(ArrowBackKt.getArrowBack(Icons.INSTANCE.getDefault()), "Back", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
