/*
 * Composable lambda, shared through INSTANCE, that draws a chevron-left icon labelled "Previous"
 * using the modifier from ComposeJavaNames.size(Modifier.Companion, 20). It wraps the drawing in
 * Compose's usual skip check and optional tracing.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ChevronLeftKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

public final class PreviousIconLambda extends Lambda implements Function2 {
    public static final PreviousIconLambda INSTANCE = new PreviousIconLambda(2);

    public PreviousIconLambda(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer)obj;
        int changed = ((Number)obj2).intValue();
        // Skips only when changed masked with 11 equals 2 and the composer allows skipping. For
        // example, changed 2 or 6 skips (6 & 11 = 2), while changed 3 draws.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end run only while a trace is in progress, and they bracket the icon
            // emission.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1762813184, changed, -1, "com.example.tetralink.ui.screens.ComposableSingletons$PrivateCallScreenKt.lambda-3.<anonymous> (PrivateCallScreen.kt:142)");
            }
            ImageVector chevronLeft = ChevronLeftKt.getChevronLeft(Icons.INSTANCE.getDefault());
            Modifier size = ComposeJavaNames.size(Modifier.Companion, 20);
            ComposeJavaNames.icon(chevronLeft, "Previous", size, 0L, composer, 432, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
