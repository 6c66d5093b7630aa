/*
 * Provides thin static wrappers over Notification.BigTextStyle. Each setter returns the same
 * style, so calls can be chained after createBigTextStyle binds the style to a
 * Notification.Builder.
 */
package unnamed;

import android.app.Notification;

public abstract class NotificationStyles {

    public static Notification.BigTextStyle addBigTextStyleSetBigContentTitle(Notification.BigTextStyle builder, CharSequence charSequence) {
        return builder.setBigContentTitle(charSequence);
    }

    public static Notification.BigTextStyle setSummaryText(Notification.BigTextStyle builder, CharSequence charSequence) {
        return builder.setSummaryText(charSequence);
    }

    public static Notification.BigTextStyle createBigTextStyle(Notification.Builder builder) {
        return new Notification.BigTextStyle(builder);
    }

    public static Notification.BigTextStyle setBigText(Notification.BigTextStyle style, CharSequence charSequence) {
        return style.bigText(charSequence);
    }
}
