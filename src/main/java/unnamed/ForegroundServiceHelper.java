package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

// Static wrapper around the API 29 startForeground call.
public abstract class ForegroundServiceHelper {
	/**
	 * Notification id 1, the one UPDATE reuses. The type is the microphone, which the PTT path
	 * records from; the manifest must declare it for the service.
	 */
	public static void startForegroundNotification(Service service, Notification notification) {
		service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
	}
}
