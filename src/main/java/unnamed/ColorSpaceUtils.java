/*
 * Reads the upper and lower bounds of a ColorSpace's first component.
 */
package unnamed;

import android.graphics.ColorSpace;

public abstract class ColorSpaceUtils {
    public static float maxValue(ColorSpace cs) {
        return cs.getMaxValue(0);
    }

    public static float minValue(ColorSpace cs) {
        return cs.getMinValue(0);
    }
}
