/*
 * Restart lambda that calls LiveCallDurationText again with the captured call info, colours,
 * modifier and default flags whenever Compose reruns this scope.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import mimedex.tetralink.data.model.CallInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class LiveCallDurationRestartLambda extends Lambda implements Function2 {
	public final CallInfo info;
	public final long backgroundColor;
	public final long contentColor;
	public final Modifier modifier;
	public final int changedFlags;
	public final int defaultFlags;

	public LiveCallDurationRestartLambda(CallInfo info, long backgroundColor, long contentColor, Modifier modifier, int changedFlags, int defaultFlags) {
		super(2);
		this.info = info;
		this.backgroundColor = backgroundColor;
		this.contentColor = contentColor;
		this.modifier = modifier;
		this.changedFlags = changedFlags;
		this.defaultFlags = defaultFlags;
	}

	@Override
	public final Object invoke(Object v1, Object v2) {
		Composer composer = (Composer)v1;
		((Number)v2).intValue();
		// Bit 1 is OR-ed into the stored flags before updateChangedFlags; for example, 6 becomes
		// 7. The colours are passed as their raw long values.
		MainScreenKt.LiveCallDurationText(this.info, this.backgroundColor, this.contentColor, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
		return Unit.INSTANCE;
	}
}
