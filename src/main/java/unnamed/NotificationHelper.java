/*
 * Static one-call wrappers around Android APIs. They create and configure two notification
 * channels, one for SDS messages and one for the service, and construct RGB color spaces. They
 * also register broadcast receivers with different export flags and set StaticLayout
 * justification. Three methods have empty bodies.
 */
package unnamed;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.ColorSpace;
import android.text.StaticLayout;

import java.util.function.DoubleUnaryOperator;

public abstract class NotificationHelper {
    /**
     * Stops the channel from showing a badge on the launcher icon.
     */
    public static void hideBadge(NotificationChannel channel) { channel.setShowBadge(false); }

    public static NotificationChannel createSdsChannel() {
        // High importance lets SDS message notifications make a sound and appear as heads-up
        // alerts.
        return new NotificationChannel("sds_messages", "SDS Messages", NotificationManager.IMPORTANCE_HIGH);
    }

    public static ColorSpace.Rgb.TransferParameters createTransferParameters(double a, double b, double c, double d,
            double e, double f, double g) {
        return new ColorSpace.Rgb.TransferParameters(a, b, c, d, e, f, g);
    }

    public static ColorSpace.Rgb createRgb(String name, float[] primaries, float[] whitePoint,
            ColorSpace.Rgb.TransferParameters parameters) {
        return new ColorSpace.Rgb(name, primaries, whitePoint, parameters);
    }

    /**
     * Takes custom opto-electronic and electro-optical transfer functions plus the valid component
     * range min to max, instead of parametric coefficients.
     */
    public static ColorSpace.Rgb createRgbWithTransferFunctions(String name, float[] primaries, float[] whitePoint,
            DoubleUnaryOperator oetf, DoubleUnaryOperator eotf, float min, float max) {
        return new ColorSpace.Rgb(name, primaries, whitePoint, oetf, eotf, min, max);
    }

    public static void noOp() {}

    public static void registerRotaryReceiver(Application application, BroadcastReceiver receiver,
            IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from the app itself and the
        // system.
        application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void setSdsDescription(NotificationChannel channel) {
        channel.setDescription("Incoming TETRA SDS text messages");
    }

    public static void setJustificationMode(StaticLayout.Builder builder, int mode) {
        builder.setJustificationMode(mode);
    }

    public static void registerPttReceiver(Context activity, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_EXPORTED, unlike the rotary receiver's flag, lets broadcasts sent by other apps
        // reach this receiver.
        activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static NotificationChannel createServiceChannel() {
        // Low importance keeps the ongoing service notification silent and out of the way.
        return new NotificationChannel("tetra_roip_channel", "TetraLink Service", NotificationManager.IMPORTANCE_LOW);
    }

    public static void emptyCall() {}

    public static void silenceChannel(NotificationChannel channel) {
        // Passing null for both the sound and its audio attributes makes the channel play no
        // sound.
        channel.setSound(null, null);
    }

    public static void doNothing() {}

    public static void setServiceDescription(NotificationChannel channel) {
        channel.setDescription("RoIP connection service");
    }
}
