/*
 * Posts and updates one ongoing, silent status notification for the radio link, and broadcasts
 * call details to other apps on the device. showConnectedNotification and updateNotification both
 * post under notification id 1, so each call replaces the previous one, and reset cancels that
 * same id. Each notification opens MainActivity and carries a Disconnect action that sends a
 * DISCONNECT intent to RoIPService. The send methods broadcast call status, call type, contact
 * name and group name, and the two name methods also copy the value into a global system setting.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import mimedex.tetralink.MainActivity;
import mimedex.tetralink.R;
import mimedex.tetralink.service.RoIPService;

public final class CallNotifier {

    public final Context context;
    /**
     * Fetched once in the constructor; all posting and cancelling goes through this one manager.
     */
    public final NotificationManager notificationManager;

    public CallNotifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final void showConnectedNotification() {
        // FLAG_IMMUTABLE keeps whoever fires these PendingIntents from changing the wrapped
        // intents.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, 0,
                new Intent(context, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE
        );

        Intent disconnectIntent = new Intent(context, RoIPService.class);
        disconnectIntent.setAction("mimedex.tetralink.DISCONNECT");
        PendingIntent disconnectPending = PendingIntent.getService(
                context, 1, disconnectIntent, PendingIntent.FLAG_IMMUTABLE
        );

        // On API 26 and later the tetra_roip_channel channel must already be registered, or the
        // notification is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "tetra_roip_channel");
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle("TetraLink");
        builder.setContentText("Connected to TETRA network");
        builder.setContentIntent(contentIntent);
        builder.addAction(new NotificationCompat.Action(0, "Disconnect", disconnectPending));
        // Ongoing sets Notification.FLAG_ONGOING_EVENT.
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setOngoing(true);
        builder.setSilent(true);

        Notification notification = builder.build();
        // Uses the same id as updateNotification and reset, so this replaces any transmitting or
        // receiving notification.
        notificationManager.notify(1, notification);
    }

    /**
     * Transmitting takes priority over receiving. (true, true) gives red and Transmitting, (false,
     * true) gives green and Receiving, and (false, false) leaves ledColor at 0 and falls back to
     * the plain connected notification.
     */
    public final void updateNotification(boolean isTransmitting, boolean isReceiving) {
        int ledColor = 0;
        if (isTransmitting) {
            ledColor = 0xFFFF0000;
        } else if (isReceiving) {
            ledColor = 0xFF00FF00;
        }

        if (ledColor == 0) {
            showConnectedNotification();
            return;
        }

        PendingIntent contentIntent = PendingIntent.getActivity(
                context, 0,
                new Intent(context, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE
        );

        Intent disconnectIntent = new Intent(context, RoIPService.class);
        disconnectIntent.setAction("mimedex.tetralink.DISCONNECT");
        PendingIntent disconnectPending = PendingIntent.getService(
                context, 1, disconnectIntent, PendingIntent.FLAG_IMMUTABLE
        );

        // ledColor cannot be 0 at this point, so this check only separates red from green.
        String statusText = (ledColor == 0xFFFF0000) ? "Transmitting" : "Receiving";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "tetra_roip_channel");
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle("TetraLink");
        builder.setContentText(statusText);
        builder.setContentIntent(contentIntent);
        builder.addAction(new NotificationCompat.Action(0, "Disconnect", disconnectPending));
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setOngoing(true);

        // 1000 ms on and 0 ms off requests a steady light in the chosen colour.
        builder.setLights(ledColor, 1000, 0);

        builder.setSilent(true);

        Notification notification = builder.build();
        // The flag is ORed into the built notification, so the flags the builder already set, such
        // as the ongoing flag, are kept.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        notificationManager.notify(1, notification);
    }

    /** Takes the status notification down, as when the connection is lost. */
    public final void reset() {
        // Cancelling id 1 removes whichever connected, transmitting or receiving notification is
        // showing.
        notificationManager.cancel(1);
    }

    public final void sendCallStatus(int status) {
        Intent intent = new Intent("com.dream.poc_notify_detail_call_status");
        intent.putExtra("poc_call_status", status);
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in apps that are in the
        // stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }

    public final void sendCallType(int type) {
        Intent intent = new Intent("com.dream.action.ACTIVE_CALL_TYPE_CHANGED");
        intent.putExtra("poc_call_type", type);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }

    public final void sendContactName(String name) {
        Intent intent = new Intent("com.dream.poc_calling_contact_name");
        intent.putExtra("call_contact_name", name);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);

        // Writing a global setting can throw, for example a SecurityException when the app lacks
        // permission. The exception is swallowed, so the broadcast above still stands and only the
        // setting write and its change broadcast are lost.
        try {
            Settings.Global.putString(context.getContentResolver(), "pocsecondinfo", name);
            context.sendBroadcast(new Intent("com.onego.pocsecondinfo.change"));
        } catch (Exception ignored) {
            ignored.getMessage();
        }
    }

    public final void sendGroupName(String name) {
        Intent intent = new Intent("com.dream.poc.group_call_name");
        intent.putExtra("group_call_name", name);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);

        // Same handling as for the contact name: if the setting write fails, the pocname change
        // broadcast is skipped but the group-name broadcast has already gone out.
        try {
            Settings.Global.putString(context.getContentResolver(), "pocname", name);
            context.sendBroadcast(new Intent("com.onego.pocname.change"));
        } catch (Exception ignored) {
            ignored.getMessage();
        }
    }
}
