/*
 * Composable lambda that draws the default Settings vector from Icons. It passes the vector to
 * ComposeJavaNames.icon with null and zero for the remaining arguments, and it skips or traces in
 * the usual way.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SettingsKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class SettingsIconLambda extends Lambda implements Function2 {
	/**
	 * A single shared instance is enough because the lambda captures nothing.
	 */
	public static final SettingsIconLambda INSTANCE = new SettingsIconLambda(2);

	public SettingsIconLambda(int arity) {
		super(arity);
	}

	@Override
	public final Object invoke(Object v1, Object v2) {
		Composer composer = (Composer)v1;
		int changed = ((Number)v2).intValue();
		if (((changed & 11) ^ 2) == 0 && composer.getSkipping()) {
			composer.skipToGroupEnd();
		} else {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(1571238873, changed, -1, "mimedex.tetralink.ui.screens.ComposableSingletons$MainScreenKt.lambda-6.<anonymous> (MainScreen.kt:213)");
			}

			// The changed mask of this lambda is not forwarded; fixed masks 48 and 12 are passed
			// instead.
			ComposeJavaNames.icon(SettingsKt.getSettings(Icons.INSTANCE.getDefault()), null, null, 0L, composer, 48, 12);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}

		return Unit.INSTANCE;
	}
}
