/*
 * Thin static wrappers that build WindowInsets, either empty or copied from existing insets, and
 * set each inset category on the builder. They also set microphone direction and zoom preferences
 * on an AudioRecord.
 */
package unnamed;

import android.graphics.Insets;
import android.media.AudioRecord;
import android.view.WindowInsets;

public abstract class PlatformApiHelper {
    public static WindowInsets.Builder createInsetsBuilder() { return new WindowInsets.Builder(); }
    /**
     * The builder starts with every inset already in insets, so the setters below overwrite only
     * the categories they touch.
     */
    public static WindowInsets.Builder createInsetsBuilderFrom(WindowInsets insets) { return new WindowInsets.Builder(insets); }
    public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }
    // Direction 1 is MIC_DIRECTION_TOWARDS_USER.
    public static void setMicrophoneDirection(AudioRecord record) { record.setPreferredMicrophoneDirection(1); }
    public static void setMicrophoneFieldDimension(AudioRecord record) {
        // The zoom value sits on the platform's scale from -1 (wide) through 0 (no zoom) to 1
        // (narrowest), so 0.5 asks for a moderately narrowed pickup.
        record.setPreferredMicrophoneFieldDimension(0.5f);
    }
    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }
    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }
    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }
    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }
}
