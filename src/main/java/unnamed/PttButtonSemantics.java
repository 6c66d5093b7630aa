/*
 * Sets accessibility semantics for a push-to-talk button: it gives the node the button role and a
 * content description that depends on isTransmitting.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import androidx.compose.ui.semantics.Role;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

public final class PttButtonSemantics extends Lambda implements Function1 {
    public final boolean isTransmitting;

    public PttButtonSemantics(boolean isTransmitting) {
        super(1);
        this.isTransmitting = isTransmitting;
    }

    @Override
    public final Object invoke(Object obj) {
        SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) obj;
        ComposeJavaNames.setRole(semantics, ComposeJavaNames.roleButton());
        // While transmitting, the description tells the user to release PTT to listen. Otherwise
        // it tells them to press and hold to talk.
        SemanticsPropertiesKt.setContentDescription(semantics, this.isTransmitting ? "Private call simplex transmitting. Release PTT to listen." : "Private call simplex PTT. Press and hold to talk.");
        return Unit.INSTANCE;
    }
}
