/*
 * Holds the arguments and masks of one CallerInfoCard call, so that Compose can rerun just that
 * call when its recompose scope is invalidated. invoke takes a composer and a changed value,
 * ignores the second, and replays the stored arguments with refreshed masks.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import mimedex.tetralink.data.model.CallInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Captures every argument of CallerInfoCard so the composition can run the same call again on its
 * own.
 */
public final class CallerInfoCardRestartLambda extends Lambda implements Function2 {
    /**
     * These fields mirror CallerInfoCard's parameters in its argument order. They are final and
     * set once, so every rerun sees the values of the call that created this lambda.
     */
    public final CallInfo $info;
    public final Long $timestamp;
    public final String $remoteName;
    public final boolean $isGroup;
    public final boolean $hasMultipleTalkgroups;
    public final boolean $isMuted;
    public final boolean $isActive;
    public final Function0 $onNextTalkgroup;
    public final Function0 $onPreviousTalkgroup;
    public final Function0 $onTalkgroupClick;
    public final boolean $showScanStatus;
    public final String $subtitle;
    public final int $style;
    public final Modifier $modifier;
    /**
     * The two changed masks and the defaults mask describe the captured call. They have to stay in
     * step with CallerInfoCard's argument list if parameters are added, removed or moved.
     */
    public final int $$changed;
    public final int $$changed1;
    public final int $$default;

    public CallerInfoCardRestartLambda(CallInfo info, Long timestamp, String remoteName, boolean isGroup, boolean hasMultipleTalkgroups, boolean isMuted, boolean isActive, Function0 onNextTalkgroup, Function0 onPreviousTalkgroup, Function0 onTalkgroupClick, boolean showScanStatus, String subtitle, int style, Modifier modifier, int changed, int changed1, int defaults) {
        // The arity of 2 matches invoke's two arguments, the composer followed by the changed
        // value.
        super(2);
        this.$info = info;
        this.$timestamp = timestamp;
        this.$remoteName = remoteName;
        this.$isGroup = isGroup;
        this.$hasMultipleTalkgroups = hasMultipleTalkgroups;
        this.$isMuted = isMuted;
        this.$isActive = isActive;
        this.$onNextTalkgroup = onNextTalkgroup;
        this.$onPreviousTalkgroup = onPreviousTalkgroup;
        this.$onTalkgroupClick = onTalkgroupClick;
        this.$showScanStatus = showScanStatus;
        this.$subtitle = subtitle;
        this.$style = style;
        this.$modifier = modifier;
        this.$$changed = changed;
        this.$$changed1 = changed1;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        // The composer comes from whoever runs the restart, and it is the only argument actually
        // used.
        Composer composer = (Composer) composerValue;
        ((Number) changedValue).intValue();
        // The changed value passed in was just unboxed and discarded. The masks are taken from the
        // captured fields instead.
        CallInfo info = this.$info;
        Long timestamp = this.$timestamp;
        String remoteName = this.$remoteName;
        boolean isGroup = this.$isGroup;
        boolean hasMultipleTalkgroups = this.$hasMultipleTalkgroups;
        boolean isMuted = this.$isMuted;
        boolean isActive = this.$isActive;
        Function0 onNextTalkgroup = this.$onNextTalkgroup;
        Function0 onPreviousTalkgroup = this.$onPreviousTalkgroup;
        Function0 onTalkgroupClick = this.$onTalkgroupClick;
        boolean showScanStatus = this.$showScanStatus;
        String subtitle = this.$subtitle;
        int style = this.$style;
        Modifier modifier = this.$modifier;
        int changed = this.$$changed;
        // The low bit is set on the first mask for this restarted call. The second mask and the
        // defaults mask pass through unchanged.
        MainScreenKt.CallerInfoCard(info, timestamp, remoteName, isGroup, hasMultipleTalkgroups, isMuted, isActive, onNextTalkgroup, onPreviousTalkgroup, onTalkgroupClick, showScanStatus, subtitle, style, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1), this.$$default);
        // Unit is returned because the restart slot expects a Function2 whose result is Unit.
        return Unit.INSTANCE;
    }
}
