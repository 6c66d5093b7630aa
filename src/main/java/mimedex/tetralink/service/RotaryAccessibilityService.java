/*
 * Intercepts hardware key events through an accessibility service and turns the F5 and F6 keys
 * into app-scoped broadcasts that select the next or previous talkgroup. It ignores other
 * accessibility events. Repeated F5 or F6 presses are throttled by a single shared timestamp.
 */
package mimedex.tetralink.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class RotaryAccessibilityService extends AccessibilityService {
    /**
     * This timestamp is shared by F5 and F6, so a quick press of either key throttles the other.
     * It is updated only when a key is actually acted on.
     */
    public long lastKeyTime = 0L;

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public final void onInterrupt() {
    }

    @Override
    public final void onServiceConnected() {
        super.onServiceConnected();
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        // Only key-down events are handled. Key-up and other actions are passed on unconsumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        long now = System.currentTimeMillis();

        // Swallow rotary steps that arrive too quickly after the previous one
        if (now - lastKeyTime < 150 && ((event.getKeyCode() == KeyEvent.KEYCODE_F5)
            || (event.getKeyCode() == KeyEvent.KEYCODE_F6))) {
            return true;
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_F5 -> {
                lastKeyTime = now;
                // Setting the package limits delivery to receivers inside this app.
                sendBroadcast(new Intent("mimedex.tetralink.NEXT_TG").setPackage(getPackageName()));
                return true;
            }

            case KeyEvent.KEYCODE_F6 -> {
                lastKeyTime = now;
                sendBroadcast(new Intent("mimedex.tetralink.PREV_TG").setPackage(getPackageName()));
                return true;
            }

            // Keys other than F5 and F6 return false, so they continue to the rest of the system.
            default -> {
                return false;
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
