/*
 * Copies every field of one AudioSettings snapshot into a MutablePreferences object as a
 * two-argument suspend function. create binds the preferences object to a fresh copy that shares
 * the same settings. invoke then runs that copy's body at once. invokeSuspend does all eleven
 * writes with no suspension point, so the update happens in a single synchronous pass.
 */
package unnamed;

import androidx.datastore.preferences.core.MutablePreferences;

import mimedex.tetralink.data.model.AudioSettings;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class AudioSettingsWriter extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Only create assigns this field, and invokeSuspend casts it to MutablePreferences, so it must
     * be set before the body runs.
     */
    public Object preferences;
    public final AudioSettings settings;

    public AudioSettingsWriter(AudioSettings audioSettings, Continuation continuation) {
        super(2, continuation);
        this.settings = audioSettings;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AudioSettingsWriter audioSettingsWriter = new AudioSettingsWriter(this.settings, continuation);
        audioSettingsWriter.preferences = obj;
        return audioSettingsWriter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance so this one stays reusable. The body result is
        // discarded because it has no suspension point and always ends with Unit.
        AudioSettingsWriter audioSettingsWriter = (AudioSettingsWriter) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        audioSettingsWriter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value is a failure result; otherwise the value is unused.
        ResultKt.throwOnFailure(obj);
        MutablePreferences mutablePreferences = (MutablePreferences) this.preferences;
        AudioSettings audioSettings = this.settings;
        // Float and integer values are boxed explicitly before they are stored. Each set replaces
        // any value already held under that key.
        mutablePreferences.set(SettingsDataStore.MIC_GAIN_DB_KEY, new Float(audioSettings.getMicGainDb()));
        mutablePreferences.set(SettingsDataStore.SPEAKER_GAIN_DB_KEY, new Float(audioSettings.getSpeakerGainDb()));
        mutablePreferences.set(SettingsDataStore.KEEP_SCREEN_AWAKE_KEY, audioSettings.getKeepScreenAwake());
        mutablePreferences.set(SettingsDataStore.SHOW_PTT_BUTTON_KEY, audioSettings.getShowPttButton());
        mutablePreferences.set(SettingsDataStore.PTT_KEY_CODE_KEY, new Integer(audioSettings.getPttKeyCode()));
        mutablePreferences.set(SettingsDataStore.PTT_INTENT_DOWN_KEY, audioSettings.getPttIntentDown());
        mutablePreferences.set(SettingsDataStore.PTT_WAKE_FOCUS_KEY, audioSettings.getPttWakeFocus());
        mutablePreferences.set(SettingsDataStore.SCAN_ENABLED_KEY, audioSettings.getScanEnabled());
        mutablePreferences.set(SettingsDataStore.SCAN_TIMEOUT_SECONDS_KEY, new Integer(audioSettings.getScanTimeoutSeconds()));
        mutablePreferences.set(SettingsDataStore.PRIVATE_CALL_AUTO_ANSWER_KEY, audioSettings.getPrivateCallAutoAnswer());
        mutablePreferences.set(SettingsDataStore.PRIVATE_CALL_TIMEOUT_SECONDS_KEY, new Integer(audioSettings.getPrivateCallTimeout()));
        return Unit.INSTANCE;
    }
}
