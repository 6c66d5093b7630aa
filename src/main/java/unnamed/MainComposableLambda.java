/*
 * One composable lambda class serves three call sites, chosen by kind. Kind 1 wraps the activity
 * content in AppTheme. Kind 0 renders RoIPApp with the view model and the exit-dialog state. Any
 * other kind calls a captured three-argument content function with a captured RowScope. primary
 * and secondary mean different things per kind: the activity and a MutableState for kinds 0 and 1,
 * and the function and its scope otherwise. Each branch skips its body when the changed mask and
 * the composer allow it, and emits trace events only while tracing is on.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import mimedex.tetralink.MainActivity;
import mimedex.tetralink.ui.MainViewModel;

public final class MainComposableLambda extends Lambda implements Function2 {
	public final int kind;
	public final Object primary;
	public final Object secondary;

	public MainComposableLambda(int kind, Object primary, Object secondary) {
		super(2);
		this.kind = kind;
		this.primary = primary;
		this.secondary = secondary;
	}

	@Override
	public final Object invoke(Object v1, Object v2) {
		invoke((Composer) v1, ((Number) v2).intValue());
		return Unit.INSTANCE;
	}

	/**
	 * changed is the Compose change mask for this call, and every branch tests it in the same way.
	 */
	public final void invoke(Composer composer, int changed) {
		MainActivity activity;
		switch(this.kind) {
			case 0:
				// Skip when nothing changed and the composer allows skipping.
				if (((changed & 11) ^ 2) == 0 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(1842646205, changed, -1, "mimedex.tetralink.MainActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:129)");
					}

					activity = (MainActivity)this.primary;
					MainViewModel viewModel = activity.getViewModel();
					MutableState exitDialogState = (MutableState)this.secondary;
					boolean showExitDialog = ((Boolean)exitDialogState.getValue()).booleanValue();
					// The callback is remembered inside a replaceable group. It is rebuilt only
					// when exitDialogState changes or nothing has been stored yet, so
					// recompositions reuse one ClickCallback.
					composer.startReplaceableGroup(-1363211461);
					boolean stateChanged = composer.changed(exitDialogState);
					Object remembered = composer.rememberedValue();
					if (stateChanged || remembered == Composer.Companion.getEmpty()) {
						remembered = new ClickCallback(exitDialogState, 0);
						composer.updateRememberedValue(remembered);
					}

					Function0 dismissExitDialog = (Function0)remembered;
					composer.endReplaceableGroup();
					// A new UiAction is built on every run here, because unlike the callback it is
					// not remembered.
					RoIPAppKt.RoIPApp(viewModel, showExitDialog, dismissExitDialog, new UiAction(0, exitDialogState, activity), composer, 8, 0);
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd();
					}
				}

				return;
			case 1:
				// (changed & 11) ^ 2 is zero only when the masked bits equal 2. For example,
				// changed 2 or 6 allows a skip, but 3 does not.
				if (((changed & 11) ^ 2) == 0 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(-766479807, changed, -1, "mimedex.tetralink.MainActivity.onCreate.<anonymous> (MainActivity.kt:124)");
					}

					// The inner lambda is created through composableLambda under a fixed key. When
					// it runs, it reads primary and secondary and hands them to
					// ComposeActivityContent.
					AppTheme.Theme(false, (Function2) ComposableLambdaKt.composableLambda(composer, 1379794082, true, (Function2<Composer, Integer, Unit>) (c, ch) -> { ComposeActivityContentKt.ComposeActivityContent((MainActivity)this.primary, (MutableState)this.secondary, c, 0); return Unit.INSTANCE; }), composer, 48, 1);
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd();
					}
				}

				return;
			default:
				// For the default kind, primary is cast to Function3 and secondary to RowScope,
				// and the changed mask passed on is 0.
				if (((changed & 11) ^ 2) == 0 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(1481455556, changed, -1, "mimedex.tetralink.ui.screens.DpadTextButton.<anonymous>.<anonymous> (SettingsScreen.kt:713)");
					}

					((Function3)this.primary).invoke((RowScope)this.secondary, composer, 0);
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd();
					}
				}
		}
	}
}
