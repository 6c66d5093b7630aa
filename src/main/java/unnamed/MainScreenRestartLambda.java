/*
 * Stores each argument of one MainScreen call in final fields and replays them when invoked as a
 * two-argument function with a composer and an int. The constructor takes the values in
 * MainScreen's parameter order, followed by four changed masks and two default masks, and invoke
 * hands them back in that same order. The first changed mask gets its lowest bit set, the other
 * three go through updateChangedFlags as stored, and the two default masks pass straight through.
 * Nothing is recomputed between construction and invoke.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlinx.coroutines.flow.StateFlow;

import java.util.List;
import java.util.Map;

import mimedex.tetralink.data.model.CallInfo;
import mimedex.tetralink.data.model.CallState;
import mimedex.tetralink.data.model.ConnectionState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Restart lambda. It holds every argument of one MainScreen call so the same call can be re-run
 * with identical values when its scope recomposes.
 */
public final class MainScreenRestartLambda extends Lambda implements Function2 {

    public final ConnectionState connectionState;
    public final CallState callState;
    public final CallInfo callInfo;
    public final List callHistory;
    public final StateFlow transmitLevel;
    public final StateFlow receiveLevel;
    public final boolean isTransmitting;
    public final boolean isBusy;
    /**
     * Nullable to match MainScreen's Long? parameter; a null is passed on unchanged.
     */
    public final Long activeTalkgroupGssi;
    public final List talkgroupScanList;
    /**
     * Goes into MainScreen's scanIndex parameter, which becomes the selected index of
     * TalkGroupQuickSelectDialog.
     */
    public final int selectedIndex;
    public final String profileName;
    public final String callerName;
    /**
     * Goes into MainScreen's names map.
     */
    public final Map issiNames;
    public final Function0 onConnect, onDisconnect, onPttPressed, onPttReleased, onSettings;
    public final int unreadCount;
    public final Function0 onMessages, onPrivateCall, onToggleScan, onExit, onNextTalkgroup, onPreviousTalkgroup;
    public final Function1 onSelectTalkgroup;
    public final boolean showPtt;
    /**
     * By position this fills MainScreen's scanEnabled parameter, so it picks the "Scan on" or
     * "Scan off" menu label rather than enabling the screen.
     */
    public final boolean enabled;
    public final String callPhase;
    public final int holdSeconds;
    public final Modifier modifier;
    /**
     * Four changed masks and two default masks, stored as they were at the original call.
     */
    public final int changed, changed2, changed3, changed4, defaults1, defaults2;

    /**
     * Callers must give the values in MainScreen's order, with the six trailing ints as the masks;
     * nothing here checks them.
     */
    public MainScreenRestartLambda(ConnectionState connectionState, CallState callState, CallInfo callInfo, List callHistory,
            StateFlow transmitLevel, StateFlow receiveLevel, boolean isTransmitting, boolean isBusy,
            Long activeTalkgroupGssi, List talkgroupScanList, int selectedIndex, String profileName, String callerName, Map issiNames,
            Function0 onConnect, Function0 onDisconnect, Function0 onPttPressed, Function0 onPttReleased, Function0 onSettings,
            int unreadCount,
            Function0 onMessages, Function0 onPrivateCall, Function0 onToggleScan, Function0 onExit, Function0 onNextTalkgroup,
            Function0 onPreviousTalkgroup,
            Function1 onSelectTalkgroup, boolean showPtt, boolean enabled, String callPhase, int holdSeconds, Modifier modifier,
            int changed, int changed2, int changed3, int changed4, int defaults1, int defaults2) {
        // The arity of 2 matches invoke's composer and int arguments.
        super(2);
        this.connectionState = connectionState;
        this.callState = callState;
        this.callInfo = callInfo;
        this.callHistory = callHistory;
        this.transmitLevel = transmitLevel;
        this.receiveLevel = receiveLevel;
        this.isTransmitting = isTransmitting;
        this.isBusy = isBusy;
        this.activeTalkgroupGssi = activeTalkgroupGssi;
        this.talkgroupScanList = talkgroupScanList;
        this.selectedIndex = selectedIndex;
        this.profileName = profileName;
        this.callerName = callerName;
        this.issiNames = issiNames;
        this.onConnect = onConnect;
        this.onDisconnect = onDisconnect;
        this.onPttPressed = onPttPressed;
        this.onPttReleased = onPttReleased;
        this.onSettings = onSettings;
        this.unreadCount = unreadCount;
        this.onMessages = onMessages;
        this.onPrivateCall = onPrivateCall;
        this.onToggleScan = onToggleScan;
        this.onExit = onExit;
        this.onNextTalkgroup = onNextTalkgroup;
        this.onPreviousTalkgroup = onPreviousTalkgroup;
        this.onSelectTalkgroup = onSelectTalkgroup;
        this.showPtt = showPtt;
        this.enabled = enabled;
        this.callPhase = callPhase;
        this.holdSeconds = holdSeconds;
        this.modifier = modifier;
        this.changed = changed;
        this.changed2 = changed2;
        this.changed3 = changed3;
        this.changed4 = changed4;
        this.defaults1 = defaults1;
        this.defaults2 = defaults2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // A first argument that is not a Composer fails here with ClassCastException, before
        // MainScreen runs; the int that follows is unboxed and then ignored in favour of the
        // stored masks.
        Composer composer2 = (Composer) composer;
        ((Number) changed).intValue();
        // Arguments must follow MainScreen's parameter order exactly, mirroring the constructor. A
        // swap between two parameters of the same type would still compile.
        MainScreenKt.MainScreen(connectionState, callState, callInfo, callHistory, transmitLevel, receiveLevel,
                isTransmitting, isBusy, activeTalkgroupGssi, talkgroupScanList, selectedIndex, profileName, callerName, issiNames,
                onConnect, onDisconnect, onPttPressed, onPttReleased, onSettings, unreadCount,
                onMessages, onPrivateCall, onToggleScan, onExit, onNextTalkgroup, onPreviousTalkgroup,
                onSelectTalkgroup, showPtt, enabled, callPhase, holdSeconds, modifier,
                composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1),
                RecomposeScopeImplKt.updateChangedFlags(changed2), RecomposeScopeImplKt.updateChangedFlags(changed3),
                RecomposeScopeImplKt.updateChangedFlags(changed4), defaults1, defaults2);
        // Returns Unit because Function2 must yield an Object and MainScreen produces no value.
        return Unit.INSTANCE;
    }
}
