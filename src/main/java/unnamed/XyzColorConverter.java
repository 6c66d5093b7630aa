/*
 * Converts a CIE XYZ colour to a packed Android sRGB colour.
 */
package unnamed;

import android.graphics.Color;

public abstract class XyzColorConverter {
    static {
        new ThreadLocal();
    }

    public static int xyzToRgb(double x, double y, double z) {
        // XYZ on a 0-to-100 scale passes through a 3x3 matrix and is divided by 100; for example,
        // the white point 95.047, 100, 108.883 gives a linear red near 1.0.
        double linearRed = ((3.2406d * x) + ((-1.5372d) * y) + ((-0.4986d) * z)) / 100.0d;
        double linearGreen = (((-0.9689d) * x) + (y * 1.8758d) + (0.0415d * z)) / 100.0d;
        double linearBlue = ((0.0557d * x) + ((-0.204d) * y) + (1.057d * z)) / 100.0d;
        // Gamma encoding uses the exponent 1/2.4 above 0.0031308 and the linear slope 12.92 at or
        // below it.
        double red = linearRed > 0.0031308d ? (Math.pow(linearRed, 0.4166666666666667d) * 1.055d) - 0.055d : 12.92d * linearRed;
        double green = linearGreen > 0.0031308d ? (Math.pow(linearGreen, 0.4166666666666667d) * 1.055d) - 0.055d : 12.92d * linearGreen;
        double blue = linearBlue > 0.0031308d ? (Math.pow(linearBlue, 0.4166666666666667d) * 1.055d) - 0.055d : 12.92d * linearBlue;
        // Each channel is scaled to 255, rounded and clamped to 0..255, so out-of-range values
        // saturate; for example, a negative linear value becomes 0.
        int roundedRed = (int) Math.round(red * 255.0d);
        int clampedRed = roundedRed < 0 ? 0 : Math.min(roundedRed, 255);
        int roundedGreen = (int) Math.round(green * 255.0d);
        int clampedGreen = roundedGreen < 0 ? 0 : Math.min(roundedGreen, 255);
        int roundedBlue = (int) Math.round(blue * 255.0d);
        return Color.rgb(clampedRed, clampedGreen, roundedBlue >= 0 ? Math.min(roundedBlue, 255) : 0);
    }
}
