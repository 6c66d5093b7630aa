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

    public final MutableState firstDetailState;

    public final MutableState secondDetailState;

    public final MutableState thirdDetailState;

    public final MutableState fourthDetailState;

    public final MutableState portState;

    public final MutableState fifthDetailState;

    public final MutableState sixthDetailState;

    public ProfileSaveAction(boolean canSave, Function1 onSave, Profile profile, MutableState nameState, MutableState firstDetailState, MutableState secondDetailState, MutableState thirdDetailState, MutableState fourthDetailState, MutableState portState, MutableState fifthDetailState, MutableState sixthDetailState) {
        super(0);
        this.canSave = canSave;
        this.onSave = onSave;
        this.profile = profile;
        this.nameState = nameState;
        this.firstDetailState = firstDetailState;
        this.secondDetailState = secondDetailState;
        this.thirdDetailState = thirdDetailState;
        this.fourthDetailState = fourthDetailState;
        this.portState = portState;
        this.fifthDetailState = fifthDetailState;
        this.sixthDetailState = sixthDetailState;
    }

    @Override
    public final Object invoke() {
        if (this.canSave) {
            Profile profile = this.profile;
            String id = profile != null ? profile.getId() : null;
            if (id == null) {
                id = UUID.randomUUID().toString();
            }
            String name = (String) this.nameState.getValue();
            if (name.length() == 0) {
                name = "Profile";
            }
            String firstDetail = (String) this.firstDetailState.getValue();
            String secondDetail = (String) this.secondDetailState.getValue();
            String thirdDetail = (String) this.thirdDetailState.getValue();
            String fourthDetail = (String) this.fourthDetailState.getValue();
            Integer parsedPort = StringsKt.toIntOrNull((String) this.portState.getValue());
            int port = parsedPort != null ? parsedPort.intValue() : 3003;
            String fifthDetail = (String) this.fifthDetailState.getValue();
            String sixthDetail = (String) this.sixthDetailState.getValue();
            boolean isDefault = profile != null ? profile.isDefault() : false;
            // The last parameter keeps its default value.
            this.onSave.invoke(new Profile(id, name, firstDetail, secondDetail, thirdDetail, fourthDetail, port, fifthDetail, sixthDetail, isDefault, MapsKt.emptyMap()));
        }
        return Unit.INSTANCE;
    }
}
