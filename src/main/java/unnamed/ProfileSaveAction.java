/*
 * Click action that builds a Profile from the dialog's text states and hands it to onSave. An
 * existing profile keeps its id and its default flag, while a new one gets a random UUID and is
 * not default. canSave is fixed at construction, and while it is false invoke does nothing, so a
 * new action is needed whenever that condition changes.
 */
package unnamed;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import androidx.compose.runtime.MutableState;

import java.util.UUID;

import mimedex.tetralink.data.model.Profile;

public final class ProfileSaveAction extends Lambda implements Function0 {

    public final boolean canSave;

    public final Function1 onSave;

    public final Profile profile;

    public final MutableState nameState;

    public final MutableState issiText;

    public final MutableState passwordText;

    public final MutableState mniText;

    public final MutableState serverText;

    public final MutableState portState;

    public final MutableState gssiText;

    public final MutableState callsignText;

    public ProfileSaveAction(boolean canSave, Function1 onSave, Profile profile, MutableState nameState, MutableState issiText, MutableState passwordText, MutableState mniText, MutableState serverText, MutableState portState, MutableState gssiText, MutableState callsignText) {
        super(0);
        this.canSave = canSave;
        this.onSave = onSave;
        this.profile = profile;
        this.nameState = nameState;
        this.issiText = issiText;
        this.passwordText = passwordText;
        this.mniText = mniText;
        this.serverText = serverText;
        this.portState = portState;
        this.gssiText = gssiText;
        this.callsignText = callsignText;
    }

    @Override
    public final Object invoke() {
        if (this.canSave) {
            Profile profile = this.profile;
            // A profile whose id is null is treated like a new one and also gets a fresh UUID.
            String id = profile != null ? profile.getId() : null;
            if (id == null) {
                id = UUID.randomUUID().toString();
            }
            String name = (String) this.nameState.getValue();
            // Only an empty name is replaced. A name of spaces is kept as typed, and the other
            // fields are passed on untrimmed.
            if (name.length() == 0) {
                name = "Profile";
            }
            String enteredIssi = (String) this.issiText.getValue();
            String enteredPassword = (String) this.passwordText.getValue();
            String enteredMni = (String) this.mniText.getValue();
            String enteredServer = (String) this.serverText.getValue();
            Integer parsedPort = StringsKt.toIntOrNull((String) this.portState.getValue());
            // Text that does not parse as an int falls back to 3003. For example, "" or "30a3"
            // gives 3003, while "5000" gives 5000.
            int port = parsedPort != null ? parsedPort.intValue() : 3003;
            String enteredGssi = (String) this.gssiText.getValue();
            String enteredCallsign = (String) this.callsignText.getValue();
            boolean isDefault = profile != null ? profile.isDefault() : false;
            // The last parameter keeps its default value.
            this.onSave.invoke(new Profile(id, name, enteredIssi, enteredPassword, enteredMni, enteredServer, port, enteredGssi, enteredCallsign, isDefault, MapsKt.emptyMap()));
        }
        return Unit.INSTANCE;
    }
}
