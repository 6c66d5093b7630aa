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

/**
 * Content lambda of an animated screen switch. It picks one screen composable by the ordinal of
 * the target ScreenState and feeds it values collected from the view model's flows.
 */
public final class MainScreenContent2 extends Lambda implements Function4 {

    public final MainViewModel viewModel;
    public final State callStateHolder;
    public final Context appContext;

    public MainScreenContent2(MainViewModel viewModel, State callStateHolder, Context appContext) {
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
        int i = ((Number) changed).intValue();
        // Trace start and trace end bracket the whole body and must stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(935273208, i, -1, "mimedex.tetralink.RoIPApp.<anonymous>.<anonymous> (MainActivity.kt:535)");
        }
        // Branches by ordinal, so reordering the ScreenState constants changes which screen each
        // state shows.
        int ordinal = targetState.ordinal();
        switch (ordinal) {
            case 0:
                // Each branch opens its own replaceable group with its own key, so a screen switch
                // replaces the slot contents instead of reusing another branch's remembered state.
                // Every group opened here must be ended before the break.
                composer2.startReplaceableGroup(497948573);
                // Keep these collectAsState calls unconditional and in a fixed order. Compose
                // matches remembered state by call position within the group. Go by the flow each
                // State collects, not by the local name.
                State rxStateState = SnapshotStateKt.collectAsState(this.viewModel.getRadioConnectionFlow(), null, composer2, 8, 1);
                State talkgroupState = SnapshotStateKt.collectAsState(this.viewModel.getCurrentCallInfoFlow(), null, composer2, 8, 1);
                State speakerLevelState = SnapshotStateKt.collectAsState(this.viewModel.getCallHistoryEntriesFlow(), null, composer2, 8, 1);
                State isRegisteredState = SnapshotStateKt.collectAsState(this.viewModel.getTransmittingStateFlow(), null, composer2, 8, 1);
                State scanningState = SnapshotStateKt.collectAsState(this.viewModel.getAlertingStateFlow(), null, composer2, 8, 1);
                State brewTimeState = SnapshotStateKt.collectAsState(this.viewModel.getActiveGssiStateFlow(), null, composer2, 8, 1);
                State queueState = SnapshotStateKt.collectAsState(this.viewModel.getScanListStateFlow(), null, composer2, 8, 1);
                State bxSlotState = SnapshotStateKt.collectAsState(this.viewModel.getScanIndexStateFlow(), null, composer2, 8, 1);
                State selectedPrivateCallState = SnapshotStateKt.collectAsState(this.viewModel.getProfileStateFlow(), null, composer2, 8, 1);
                State connectionStateState = SnapshotStateKt.collectAsState(this.viewModel.getAudioSettingsFlow(), null, composer2, 8, 1);
                State loggedInState = SnapshotStateKt.collectAsState(this.viewModel.getCallerNameFlow(), null, composer2, 8, 1);
                State volumeState = SnapshotStateKt.collectAsState(this.viewModel.getIssiNamesFlow(), null, composer2, 8, 1);
                State errorCountState = SnapshotStateKt.collectAsState(this.viewModel.getScanEnabledStateFlow(), null, composer2, 8, 1);
                State currentScreenState = SnapshotStateKt.collectAsState(this.viewModel.getCallPhaseStateFlow(), null, composer2, 8, 1);
                State hasMorePttModesState = SnapshotStateKt.collectAsState(this.viewModel.getHoldSecondsStateFlow(), null, composer2, 8, 1);
                State micLevelState = SnapshotStateKt.collectAsState(this.viewModel.getSdsUnreadCountFlow(), null, composer2, 8, 1);
                ConnectionState connectionState = (ConnectionState) rxStateState.getValue();
                // Call state comes from the holder captured from the enclosing scope, not from a
                // flow collected in this branch.
                CallState value = (CallState) this.callStateHolder.getValue();
                CallInfo callInfo = (CallInfo) talkgroupState.getValue();
                List list = (List) speakerLevelState.getValue();
                // These two flows are passed on as they are, without being collected, so this
                // lambda neither reads nor subscribes to them.
                StateFlow micLevel = this.viewModel.getMicLevelFlow();
                StateFlow signal = this.viewModel.getRxAudioLevelFlow();
                // Unboxing assumes these flows never hold null; a null value throws
                // NullPointerException here.
                boolean booleanValue = ((Boolean) isRegisteredState.getValue()).booleanValue();
                boolean booleanValue2 = ((Boolean) scanningState.getValue()).booleanValue();
                // The brew time stays boxed and may be null; it is passed through unchanged.
                Long l = (Long) brewTimeState.getValue();
                List list2 = (List) queueState.getValue();
                int intValue = ((Number) bxSlotState.getValue()).intValue();
                Profile profile = (Profile) selectedPrivateCallState.getValue();
                String profileName;
                // A missing profile or a missing name both fall back to an empty string, so
                // MainScreen always gets a non-null name.
                if (profile == null || (profileName = profile.getName()) == null) {
                    profileName = "";
                }
                // The null before composer2 fills the modifier slot. The six integers after it are
                // the changed and default masks for this argument list. Keep them in step if
                // arguments are added, removed or moved.
                MainScreenKt.MainScreen(connectionState, value, callInfo, list, micLevel, signal, booleanValue, booleanValue2, l, list2, intValue, profileName, (String) loggedInState.getValue(), (Map) volumeState.getValue(), new MainViewModelAction(this.viewModel, 3), new MainViewModelAction(this.viewModel, 9), new MainViewModelAction(this.viewModel, 10), new MainViewModelAction(this.viewModel, 11), new MainViewModelAction(this.viewModel, 12), ((Number) micLevelState.getValue()).intValue(), new MainViewModelAction(this.viewModel, 13), new MainViewModelAction(this.viewModel, 14), new MainViewModelAction(this.viewModel, 15), new UiAction(2, this.viewModel, this.appContext), new MainViewModelAction(this.viewModel, 0), new MainViewModelAction(this.viewModel, 1), new MainViewModelValueAction(this.viewModel, 0), ((AudioSettings) connectionStateState.getValue()).getShowPttButton(), (Boolean) errorCountState.getValue(), ((CallPhase) currentScreenState.getValue()).name(), ((Number) hasMorePttModesState.getValue()).intValue(), null, composer2, 1074041344, 4096, 0, 0, 0, 1);
                composer2.endReplaceableGroup();
                break;
            case 1:
                composer2.startReplaceableGroup(497953162);
                // Settings branch. The active profile id is read directly from viewModel.radio rather
                // than collected, so changes to it do not trigger recomposition through a State here.
                State audioSettingsState = SnapshotStateKt.collectAsState(this.viewModel.getProfileListFlow(), null, composer2, 8, 1);
                State appSettingsState = SnapshotStateKt.collectAsState(this.viewModel.getProfileStateFlow(), null, composer2, 8, 1);
                State supportedBxChannelsState = SnapshotStateKt.collectAsState(this.viewModel.getAudioSettingsFlow(), null, composer2, 8, 1);
                State displayPttFABState = SnapshotStateKt.collectAsState(this.viewModel.getRegisteredFlow(), null, composer2, 8, 1);
                SettingsCardsKt.SettingsScreen((List) audioSettingsState.getValue(), (Profile) appSettingsState.getValue(), (AudioSettings) supportedBxChannelsState.getValue(), false, ((Boolean) displayPttFABState.getValue()).booleanValue(), this.viewModel.getRadio().getProfile() != null ? this.viewModel.getRadio().getProfile().getId() : "", new MainViewModelValueAction(this.viewModel, 1), new MainViewModelValueAction(this.viewModel, 2), new MainViewModelValueAction(this.viewModel, 3), new MainViewModelValueAction(this.viewModel, 4), new MainViewModelValueAction(this.viewModel, 5), new MainViewModelValueAction(this.viewModel, 6), new MainViewModelAction(this.viewModel, 2), null, composer2, 3144, 0, 8192);
                composer2.endReplaceableGroup();
                break;
            case 2:
                composer2.startReplaceableGroup(497955794);
                State talkgroupsState = SnapshotStateKt.collectAsState(this.viewModel.getSdsMessageListFlow(), null, composer2, 8, 1);
                State callHistoryState = SnapshotStateKt.collectAsState(this.viewModel.getPendingSdsListFlow(), null, composer2, 8, 1);
                State rxStateState2 = SnapshotStateKt.collectAsState(this.viewModel.getUnreadCountFlow(), null, composer2, 8, 1);
                State connectionStateState2 = SnapshotStateKt.collectAsState(this.viewModel.getRadioConnectionFlow(), null, composer2, 8, 1);
                // The unread count is unboxed, so its flow must never hold null.
                SdsScreenKt.SdsScreen((List) talkgroupsState.getValue(), (List) callHistoryState.getValue(), (ConnectionState) connectionStateState2.getValue(), new MainViewModelIssiAction(this.viewModel, 1), new MainViewModelValueAction(this.viewModel, 7), new MainViewModelAction(this.viewModel, 8), ((Number) rxStateState2.getValue()).intValue(), null, composer2, 72, 128);
                composer2.endReplaceableGroup();
                break;
            case 3:
                composer2.startReplaceableGroup(497954608);
                State selectedTalkgroupState = SnapshotStateKt.collectAsState(this.viewModel.getPrivateCallStateFlow(), null, composer2, 8, 1);
                State publicContactsState = SnapshotStateKt.collectAsState(this.viewModel.getRadioConnectionFlow(), null, composer2, 8, 1);
                State signalState = SnapshotStateKt.collectAsState(this.viewModel.getTransmittingStateFlow(), null, composer2, 8, 1);
                PrivateCallScreenKt.PrivateCallScreen((PrivateCallInfo) selectedTalkgroupState.getValue(), (CallState) this.callStateHolder.getValue(), (ConnectionState) publicContactsState.getValue(), this.viewModel.getMicLevelFlow(), this.viewModel.getRxAudioLevelFlow(), ((Boolean) signalState.getValue()).booleanValue(), new MainViewModelIssiAction(this.viewModel, 0), new MainViewModelAction(this.viewModel, 4), new MainViewModelAction(this.viewModel, 5), new MainViewModelAction(this.viewModel, 6), new MainViewModelAction(this.viewModel, 7), null, composer2, 36872, 0, 2048);
                composer2.endReplaceableGroup();
                break;
            // Unknown ordinals still open and close an empty group, which keeps the group
            // structure balanced while drawing nothing.
            default:
                composer2.startReplaceableGroup(497956681);
                composer2.endReplaceableGroup();
                break;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
