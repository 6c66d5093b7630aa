/*
 * Runs as a started service that keeps a persistent notification and handles four intent actions.
 * START promotes the service to the foreground, UPDATE rewrites the notification text, and STOP
 * ends the foreground state and stops the service. DISCONNECT also tears down the connection
 * through the application container. Every notification is built by buildNotification, and they
 * all share notification ID 1, so each post replaces the previous one.
 */
package mimedex.tetralink.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.app.NotificationCompat;

import unnamed.ForegroundCompat;
import unnamed.ForegroundServiceHelper;
import unnamed.LayoutBuilderApi;
import unnamed.NotificationHelper;

import mimedex.tetralink.MainActivity;
import mimedex.tetralink.R;
import mimedex.tetralink.TetraRoIPApplication;

@StabilityInferred(parameters = 1)
public final class RoIPService extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Notification channels exist only on Android O and later, so the channel is created only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationHelper.createServiceChannel();
            NotificationHelper.setServiceDescription(channel);
            NotificationHelper.hideBadge(channel);
            NotificationManager nm = (NotificationManager) LayoutBuilderApi.getNotificationManager(this);
            nm.createNotificationChannel(channel);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // When the system restarts a sticky service, it may deliver a null intent. That case, and
        // any unrecognised action, falls through to START_STICKY without touching the
        // notification.
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            switch (action) {
                case "mimedex.tetralink.START":
                    // If the caller sends no "text" extra, default wording is used, so the
                    // notification is never built with null text.
                    String startText = intent.getStringExtra("text");
                    if (startText == null) {
                        startText = "Connected to TETRA network";
                    }
                    Notification notification = buildNotification(startText);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ForegroundServiceHelper.startForegroundNotification(this, notification);
                    } else {
                        startForeground(1, notification);
                    }
                    break;
                case "mimedex.tetralink.UPDATE":
                    String updateText = intent.getStringExtra("text");
                    if (updateText == null) {
                        updateText = "Connected";
                    }
                    Notification updated = buildNotification(updateText);
                    ((NotificationManager) LayoutBuilderApi.getNotificationManager(this)).notify(1, updated);
                    break;
                case "mimedex.tetralink.STOP":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ForegroundCompat.stopForegroundService(this);
                    } else {
                        stopForeground(true);
                    }
                    stopSelf();
                    // Returning START_NOT_STICKY here keeps the system from recreating the service
                    // after an explicit stop.
                    return Service.START_NOT_STICKY;
                case "mimedex.tetralink.DISCONNECT":
                    Application app = getApplication();
                    // The connection is torn down only when the application is a
                    // TetraRoIPApplication. Otherwise the service still stops, but nothing else is
                    // disconnected.
                    TetraRoIPApplication tetraApp = app instanceof TetraRoIPApplication ? (TetraRoIPApplication) app : null;
                    if (tetraApp != null) {
                        tetraApp.getContainer().disconnect();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ForegroundCompat.stopForegroundService(this);
                    } else {
                        stopForeground(true);
                    }
                    stopSelf();
                    return Service.START_NOT_STICKY;
            }
        }
        return Service.START_STICKY;
    }

    public final Notification buildNotification(String text) {
        // Tapping the notification body opens MainActivity. The request codes 0 and 1 keep the
        // activity and service pending intents distinct.
        PendingIntent activityIntent = PendingIntent.getActivity(
            this, 0,
            new Intent(this, MainActivity.class),
            PendingIntent.FLAG_IMMUTABLE
        );

        // The Disconnect button routes back into this service's onStartCommand with the DISCONNECT
        // action.
        Intent disconnectIntent = new Intent(this, RoIPService.class);
        disconnectIntent.setAction("mimedex.tetralink.DISCONNECT");
        PendingIntent disconnectPending = PendingIntent.getService(
            this, 1, disconnectIntent, PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "tetra_roip_channel");
        builder.setContentTitle("TetraLink");
        builder.setContentText(text);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentIntent(activityIntent);
        builder.addAction(new NotificationCompat.Action(0, "Disconnect", disconnectPending));
        // An ongoing notification cannot be swiped away by the user.
        builder.setOngoing(true);
        return builder.build();
    }
}
