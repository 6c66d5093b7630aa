package unnamed;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import mimedex.tetralink.data.model.AudioSettings;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

/**
 * DataStore edit block that writes every AudioSettings field, eleven keys in all, on each call.
 * Values that did not change are written again.
 */
public final class AudioSettingsWriter extends SuspendLambda implements Function2 {

    public Object preferences;
    public final AudioSettings settings;

    public AudioSettingsWriter(AudioSettings audioSettings, Continuation continuation) {
        super(2, continuation);
        this.settings = audioSettings;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance bound to the preferences receiver. The same settings
        // reference is reused.
        AudioSettingsWriter audioSettingsWriter = new AudioSettingsWriter(this.settings, continuation);
        audioSettingsWriter.preferences = obj;
        return audioSettingsWriter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body directly and returns Unit. The body has no suspension points.
        AudioSettingsWriter audioSettingsWriter = (AudioSettingsWriter) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        audioSettingsWriter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MutablePreferences mutablePreferences = (MutablePreferences) this.preferences;
        Preferences.Key micGainDbKey = SettingsDataStore.micGainDbKey;
        AudioSettings audioSettings = this.settings;
        // Numbers are boxed as Float or Integer to match the type of each key.
        mutablePreferences.set(micGainDbKey, new Float(audioSettings.getMicGainDb()));
        mutablePreferences.set(SettingsDataStore.speakerGainDbKey, new Float(audioSettings.getSpeakerGainDb()));
        mutablePreferences.set(SettingsDataStore.keepScreenAwakeKey, audioSettings.getKeepScreenAwake());
        mutablePreferences.set(SettingsDataStore.showPttButtonKey, audioSettings.getShowPttButton());
        mutablePreferences.set(SettingsDataStore.pttKeyCodeKey, new Integer(audioSettings.getPttKeyCode()));
        mutablePreferences.set(SettingsDataStore.pttIntentDownKey, audioSettings.getPttIntentDown());
        mutablePreferences.set(SettingsDataStore.pttWakeFocusKey, audioSettings.getPttWakeFocus());
        mutablePreferences.set(SettingsDataStore.scanEnabledKey, audioSettings.getScanEnabled());
        mutablePreferences.set(SettingsDataStore.scanTimeoutSecondsKey, new Integer(audioSettings.getScanTimeoutSeconds()));
        mutablePreferences.set(SettingsDataStore.privateCallAutoAnswerKey, audioSettings.getPrivateCallAutoAnswer());
        // The key name says seconds, and the value is taken from getPrivateCallTimeout unchanged.
        mutablePreferences.set(SettingsDataStore.privateCallTimeoutSecondsKey, new Integer(audioSettings.getPrivateCallTimeout()));
        return Unit.INSTANCE;
    }
}
