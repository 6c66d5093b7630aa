package unnamed;

import android.app.Service;

// Static wrapper around the API 24 stopForeground call.
public abstract class ForegroundCompat {
	/**
	 * The notification is removed with the foreground state.
	 */
	public static void stopForegroundService(Service service) {
		service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
	}
}
