/*
 * Keeps the arguments of one PrivateCallScreen call so the call can be repeated. The constructor
 * copies the twelve screen parameters and three flag ints into final fields. invoke takes the
 * Composer from its first argument and calls PrivateCallScreen with those fields, passing the two
 * change masks through updateChangedFlags. The fields never change after construction, so every
 * repeat hands over the same info, state values, level flows and callbacks.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import mimedex.tetralink.data.model.CallState;
import mimedex.tetralink.data.model.ConnectionState;
import mimedex.tetralink.data.model.PrivateCallInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Restart lambda. When its scope recomposes, it calls PrivateCallScreen again with every captured
 * argument.
 */
public final class PrivateCallScreenRestartLambda extends Lambda implements Function2 {
	/**
	 * Stored in the order PrivateCallScreen takes them. speakerLevel and micLevel hold the
	 * StateFlow objects themselves, not a value read from them.
	 */
	public final PrivateCallInfo info;
	public final CallState callState;
	public final ConnectionState connectionState;
	public final StateFlow speakerLevel;
	public final StateFlow micLevel;
	public final boolean enabled;
	public final Function2 content;
	public final Function0 onPttDown;
	public final Function0 onPttUp;
	public final Function0 onAccept;
	public final Function0 onReject;
	public final Modifier modifier;
	public final int changedFlags;
	/**
	 * Second changed mask, because PrivateCallScreen has more parameters than one mask holds.
	 */
	public final int changedFlags2;
	/**
	 * Passed on exactly as captured, on every repeat.
	 */
	public final int defaultFlags;

	public PrivateCallScreenRestartLambda(PrivateCallInfo info, CallState callState, ConnectionState connectionState, StateFlow speakerLevel, StateFlow micLevel, boolean enabled, Function2 content, Function0 onPttDown, Function0 onPttUp, Function0 onAccept, Function0 onReject, Modifier modifier, int changedFlags, int changedFlags2, int defaultFlags) {
		// Arity 2 matches invoke, which takes the Composer and a flags value.
		super(2);
		this.info = info;
		this.callState = callState;
		this.connectionState = connectionState;
		this.speakerLevel = speakerLevel;
		this.micLevel = micLevel;
		this.enabled = enabled;
		this.content = content;
		this.onPttDown = onPttDown;
		this.onPttUp = onPttUp;
		this.onAccept = onAccept;
		this.onReject = onReject;
		this.modifier = modifier;
		this.changedFlags = changedFlags;
		this.changedFlags2 = changedFlags2;
		this.defaultFlags = defaultFlags;
	}

	@Override
	public final Object invoke(Object v1, Object v2) {
		// The second argument is unboxed and thrown away; the masks stored at construction are
		// used instead.
		Composer composer = (Composer)v1;
		((Number)v2).intValue();
		// Only the first mask gets its lowest bit set. The second goes through updateChangedFlags
		// as captured, and defaultFlags is passed raw.
		PrivateCallScreenKt.PrivateCallScreen(this.info, this.callState, this.connectionState, this.speakerLevel, this.micLevel, this.enabled, this.content, this.onPttDown, this.onPttUp, this.onAccept, this.onReject, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2), this.defaultFlags);
		// Function2 must return an Object, so Unit stands in for no result.
		return Unit.INSTANCE;
	}
}
