/*
 * Passes each argument unchanged to the matching setter of the given StaticLayout.Builder, with
 * one extra helper that fetches the NotificationManager from a service. None of these methods
 * keeps state or checks its arguments, so each setting lands directly on the builder passed in.
 */
package unnamed;

import android.app.NotificationManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextUtils;

import mimedex.tetralink.service.RoIPService;

// Static wrappers around platform API calls.
public abstract class LayoutBuilderApi {
	/**
	 * The result is typed as Object, so callers must cast it to NotificationManager.
	 */
	public static Object getNotificationManager(RoIPService service) {
		return service.getSystemService(NotificationManager.class);
	}

	/**
	 * Note the argument order: spacingAdd comes before spacingMult, the same order the builder
	 * uses.
	 */
	public static void setLineSpacing(StaticLayout.Builder builder, float spacingAdd, float spacingMult) {
		builder.setLineSpacing(spacingAdd, spacingMult);
	}

	public static void setBreakStrategy(StaticLayout.Builder builder, int breakStrategy) {
		builder.setBreakStrategy(breakStrategy);
	}

	public static void setAlignment(StaticLayout.Builder builder, Layout.Alignment alignment) {
		builder.setAlignment(alignment);
	}

	public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDir) {
		builder.setTextDirection(textDir);
	}

	public static void setEllipsize(StaticLayout.Builder builder, TextUtils.TruncateAt ellipsize) {
		builder.setEllipsize(ellipsize);
	}

	public static void setIncludePad(StaticLayout.Builder builder, boolean includepad) {
		builder.setIncludePad(includepad);
	}

	/**
	 * Both indent arrays go to the builder exactly as given.
	 */
	public static void setIndents(StaticLayout.Builder builder, int[] leftIndents, int[] rightIndents) {
		builder.setIndents(leftIndents, rightIndents);
	}

	public static void setHyphenationFrequency(StaticLayout.Builder builder, int hyphenationFrequency) {
		builder.setHyphenationFrequency(hyphenationFrequency);
	}

	public static void setMaxLines(StaticLayout.Builder builder, int maxLines) {
		builder.setMaxLines(maxLines);
	}

	/**
	 * This width is set apart from the layout width that was fixed when the builder was made.
	 */
	public static void setEllipsizedWidth(StaticLayout.Builder builder, int ellipsizedWidth) {
		builder.setEllipsizedWidth(ellipsizedWidth);
	}
}
