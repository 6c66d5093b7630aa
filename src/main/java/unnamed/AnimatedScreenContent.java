/*
 * Composes the screen for each target state of an animated content transition: invoke receives the
 * AnimatedContentScope, the target ScreenState, the Composer and a change mask, and switches on
 * the state's ordinal. Each branch opens its own replaceable group and collects the view model's
 * flows as Compose State, so a new value recomposes this content. It then hands the current
 * values, and action objects bound to the view model, to one screen composable. Ordinal 0 draws
 * MainScreen, 1 SettingsScreen, 2 SdsScreen and 3 PrivateCallScreen; any other ordinal emits an
 * empty group. The call state is not collected here but read from the State the caller supplies.
 */
package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.flow.StateFlow;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;
import android.content.Context;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import java.util.List;
import java.util.Map;

import mimedex.tetralink.data.model.AudioSettings;
import mimedex.tetralink.data.model.CallInfo;
import mimedex.tetralink.data.model.CallState;
import mimedex.tetralink.data.model.ConnectionState;
import mimedex.tetralink.data.model.PrivateCallInfo;
import mimedex.tetralink.data.model.Profile;
import mimedex.tetralink.ui.MainViewModel;

public final class AnimatedScreenContent extends Lambda implements Function4 {

    /**
     * Source of every flow collected below and the target each action object is bound to.
     */
    public final MainViewModel viewModel;
    /**
     * Call state owned by the caller; reading its value inside invoke (branches 0 and 3)
     * subscribes this content to its changes.
     */
    public final State callStateHolder;
    /**
     * Passed only to the UiAction of the main screen.
     */
    public final Context appContext;

    public AnimatedScreenContent(MainViewModel viewModel, State callStateHolder, Context appContext) {
        // Arity 4 matches the four parameters of invoke.
        super(4);
        this.viewModel = viewModel;
        this.callStateHolder = callStateHolder;
        this.appContext = appContext;
    }

    @Override
    public final Object invoke(Object scope, Object state, Object composer, Object changed) {
        AnimatedContentScope animatedContent = (AnimatedContentScope) scope;
        ScreenState targetState = (ScreenState) state;
        Composer composer2 = (Composer) composer;
        // The change mask is used only for the trace event.
        int i = ((Number) changed).intValue();
        // Tracing runs only while a trace is in progress; the same check guards traceEventEnd
        // below, so start and end stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(935273208, i, -1, "mimedex.tetralink.RoIPApp.<anonymous>.<anonymous> (MainActivity.kt:535)");
        }
        int ordinal = targetState.ordinal();
        // The ordinal ties each case to ScreenState's declaration order; reordering that enum
        // changes which screen a state draws.
        switch (ordinal) {
            case 0:
                // Each case uses its own group key and closes its group before break, so the slots
                // a branch remembers, including its collectAsState subscriptions, are not reused
                // by another branch when the target state changes.
                composer2.startReplaceableGroup(497948573);
                // collectAsState on a StateFlow starts from the flow's current value, so the first
                // frame already shows it, and it keeps collecting while this branch stays
                // composed.
                State connectionStatusState = SnapshotStateKt.collectAsState(this.viewModel.getRadioConnectionFlow(), null, composer2, 8, 1);
                State callInfoState = SnapshotStateKt.collectAsState(this.viewModel.getCurrentCallInfoFlow(), null, composer2, 8, 1);
                State callHistoryEntriesState = SnapshotStateKt.collectAsState(this.viewModel.getCallHistoryEntriesFlow(), null, composer2, 8, 1);
                State isTransmittingState = SnapshotStateKt.collectAsState(this.viewModel.getTransmittingStateFlow(), null, composer2, 8, 1);
                State isBusyState = SnapshotStateKt.collectAsState(this.viewModel.getAlertingStateFlow(), null, composer2, 8, 1);
                State activeGssiState = SnapshotStateKt.collectAsState(this.viewModel.getActiveGssiStateFlow(), null, composer2, 8, 1);
                State scanListState = SnapshotStateKt.collectAsState(this.viewModel.getScanListStateFlow(), null, composer2, 8, 1);
                State scanIndexState = SnapshotStateKt.collectAsState(this.viewModel.getScanIndexStateFlow(), null, composer2, 8, 1);
                State activeProfileState = SnapshotStateKt.collectAsState(this.viewModel.getProfileStateFlow(), null, composer2, 8, 1);
                State pttAudioSettingsState = SnapshotStateKt.collectAsState(this.viewModel.getAudioSettingsFlow(), null, composer2, 8, 1);
                State callerNameState = SnapshotStateKt.collectAsState(this.viewModel.getCallerNameFlow(), null, composer2, 8, 1);
                State namesState = SnapshotStateKt.collectAsState(this.viewModel.getIssiNamesFlow(), null, composer2, 8, 1);
                State scanEnabledState = SnapshotStateKt.collectAsState(this.viewModel.getScanEnabledStateFlow(), null, composer2, 8, 1);
                State callPhaseState = SnapshotStateKt.collectAsState(this.viewModel.getCallPhaseStateFlow(), null, composer2, 8, 1);
                State holdSecondsState = SnapshotStateKt.collectAsState(this.viewModel.getHoldSecondsStateFlow(), null, composer2, 8, 1);
                State unreadMessagesState = SnapshotStateKt.collectAsState(this.viewModel.getSdsUnreadCountFlow(), null, composer2, 8, 1);
                ConnectionState connectionState = (ConnectionState) connectionStatusState.getValue();
                CallState callState = (CallState) this.callStateHolder.getValue();
                CallInfo callInfo = (CallInfo) callInfoState.getValue();
                List callHistory = (List) callHistoryEntriesState.getValue();
                // The mic and RX level flows go to the screen uncollected, so their changes do not
                // recompose this branch.
                StateFlow micLevel = this.viewModel.getMicLevelFlow();
                StateFlow rxLevel = this.viewModel.getRxAudioLevelFlow();
                // Unboxing requires these flows never to hold null.
                boolean isTransmitting = ((Boolean) isTransmittingState.getValue()).booleanValue();
                boolean isBusy = ((Boolean) isBusyState.getValue()).booleanValue();
                // The active GSSI stays boxed and may be null; it is passed through unchanged.
                Long activeGssi = (Long) activeGssiState.getValue();
                List scanList = (List) scanListState.getValue();
                // Read through Number so any boxed numeric type the flow holds converts to int.
                int scanIndex = ((Number) scanIndexState.getValue()).intValue();
                Profile profile = (Profile) activeProfileState.getValue();
                String profileName;
                // Falls back to an empty name when no profile is active or the profile has no
                // name; a null profile gives "".
                if (profile == null || (profileName = profile.getName()) == null) {
                    profileName = "";
                }
                // Each MainViewModelAction and MainViewModelValueAction binds the view model with
                // a kind number, and new instances are built on each recomposition. The PTT button
                // flag is read from the audio settings, which must therefore be non-null. The call
                // phase is passed by name, so HOLDING becomes "HOLDING".
                MainScreenKt.MainScreen(connectionState, callState, callInfo, callHistory, micLevel, rxLevel, isTransmitting, isBusy, activeGssi, scanList, scanIndex, profileName, (String) callerNameState.getValue(), (Map) namesState.getValue(), new MainViewModelAction(this.viewModel, 3), new MainViewModelAction(this.viewModel, 9), new MainViewModelAction(this.viewModel, 10), new MainViewModelAction(this.viewModel, 11), new MainViewModelAction(this.viewModel, 12), ((Number) unreadMessagesState.getValue()).intValue(), new MainViewModelAction(this.viewModel, 13), new MainViewModelAction(this.viewModel, 14), new MainViewModelAction(this.viewModel, 15), new UiAction(2, this.viewModel, this.appContext), new MainViewModelAction(this.viewModel, 0), new MainViewModelAction(this.viewModel, 1), new MainViewModelValueAction(this.viewModel, 0), ((AudioSettings) pttAudioSettingsState.getValue()).getShowPttButton(), (Boolean) scanEnabledState.getValue(), ((CallPhase) callPhaseState.getValue()).name(), ((Number) holdSecondsState.getValue()).intValue(), null, composer2, 1074041344, 4096, 0, 0, 0, 1);
                composer2.endReplaceableGroup();
                break;
            case 1:
                composer2.startReplaceableGroup(497953162);
                // Settings branch. The active profile id is read directly from viewModel.radio rather
                // than collected, so changes to it do not trigger recomposition through a State here.
                State profilesState = SnapshotStateKt.collectAsState(this.viewModel.getProfileListFlow(), null, composer2, 8, 1);
                State selectedProfileState = SnapshotStateKt.collectAsState(this.viewModel.getProfileStateFlow(), null, composer2, 8, 1);
                State audioSettingsState = SnapshotStateKt.collectAsState(this.viewModel.getAudioSettingsFlow(), null, composer2, 8, 1);
                State registeredState = SnapshotStateKt.collectAsState(this.viewModel.getRegisteredFlow(), null, composer2, 8, 1);
                // The active profile id falls back to an empty string when the radio has no
                // profile.
                SettingsCardsKt.SettingsScreen((List) profilesState.getValue(), (Profile) selectedProfileState.getValue(), (AudioSettings) audioSettingsState.getValue(), false, ((Boolean) registeredState.getValue()).booleanValue(), this.viewModel.getRadio().getProfile() != null ? this.viewModel.getRadio().getProfile().getId() : "", new MainViewModelValueAction(this.viewModel, 1), new MainViewModelValueAction(this.viewModel, 2), new MainViewModelValueAction(this.viewModel, 3), new MainViewModelValueAction(this.viewModel, 4), new MainViewModelValueAction(this.viewModel, 5), new MainViewModelValueAction(this.viewModel, 6), new MainViewModelAction(this.viewModel, 2), null, composer2, 3144, 0, 8192);
                composer2.endReplaceableGroup();
                break;
            case 2:
                composer2.startReplaceableGroup(497955794);
                State receivedMessagesState = SnapshotStateKt.collectAsState(this.viewModel.getSdsMessageListFlow(), null, composer2, 8, 1);
                State sentMessagesState = SnapshotStateKt.collectAsState(this.viewModel.getPendingSdsListFlow(), null, composer2, 8, 1);
                // Holds the count from getUnreadCountFlow, which SdsScreen receives as an int
                // argument.
                State initialTabState = SnapshotStateKt.collectAsState(this.viewModel.getUnreadCountFlow(), null, composer2, 8, 1);
                // Each branch collects the connection flow in its own group; only the current
                // branch's subscriptions are active.
                State sdsConnectionStateState = SnapshotStateKt.collectAsState(this.viewModel.getRadioConnectionFlow(), null, composer2, 8, 1);
                SdsScreenKt.SdsScreen((List) receivedMessagesState.getValue(), (List) sentMessagesState.getValue(), (ConnectionState) sdsConnectionStateState.getValue(), new MainViewModelIssiAction(this.viewModel, 1), new MainViewModelValueAction(this.viewModel, 7), new MainViewModelAction(this.viewModel, 8), ((Number) initialTabState.getValue()).intValue(), null, composer2, 72, 128);
                composer2.endReplaceableGroup();
                break;
            case 3:
                composer2.startReplaceableGroup(497954608);
                State privateCallInfoState = SnapshotStateKt.collectAsState(this.viewModel.getPrivateCallStateFlow(), null, composer2, 8, 1);
                State privateCallConnectionStateState = SnapshotStateKt.collectAsState(this.viewModel.getRadioConnectionFlow(), null, composer2, 8, 1);
                State privateCallTransmittingState = SnapshotStateKt.collectAsState(this.viewModel.getTransmittingStateFlow(), null, composer2, 8, 1);
                // Shares the caller's call state and the uncollected level flows with the main
                // screen.
                PrivateCallScreenKt.PrivateCallScreen((PrivateCallInfo) privateCallInfoState.getValue(), (CallState) this.callStateHolder.getValue(), (ConnectionState) privateCallConnectionStateState.getValue(), this.viewModel.getMicLevelFlow(), this.viewModel.getRxAudioLevelFlow(), ((Boolean) privateCallTransmittingState.getValue()).booleanValue(), new MainViewModelIssiAction(this.viewModel, 0), new MainViewModelAction(this.viewModel, 4), new MainViewModelAction(this.viewModel, 5), new MainViewModelAction(this.viewModel, 6), new MainViewModelAction(this.viewModel, 7), null, composer2, 36872, 0, 2048);
                composer2.endReplaceableGroup();
                break;
            // An ordinal past 3 draws nothing but still opens and closes a group, keeping the
            // group structure balanced.
            default:
                composer2.startReplaceableGroup(497956681);
                composer2.endReplaceableGroup();
                break;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Function4 returns Object, so the composable content returns Unit.
        return Unit.INSTANCE;
    }
}
