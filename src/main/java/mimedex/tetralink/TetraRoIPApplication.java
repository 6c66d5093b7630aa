/*
 * Holds the application-wide TetraCallController, created lazily on first request and then shared
 * for the life of the process; onCreate does only the platform's own setup.
 */
package mimedex.tetralink;

import android.app.Application;

import androidx.compose.runtime.internal.StabilityInferred;

import unnamed.TetraCallController;

@StabilityInferred(parameters = 0)
public final class TetraRoIPApplication extends Application {
    public volatile TetraCallController container;

    /**
     * Double-checked locking: the volatile read skips the lock once the controller exists, and the
     * second check under the lock stops two threads from each creating one.
     */
    public final TetraCallController getContainer() {
        TetraCallController current = this.container;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            TetraCallController tetraCallController = this.container;
            if (tetraCallController == null) {
                tetraCallController = new TetraCallController(this);
                this.container = tetraCallController;
            }
            current = tetraCallController;
        }
        return current;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }
}
