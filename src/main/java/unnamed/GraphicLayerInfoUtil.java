/*
 * Both methods return 0 for any GraphicLayerInfo, because getLayerValue forwards to
 * getDefaultLayerValue, which ignores its argument.
 */
package unnamed;

import androidx.compose.ui.layout.GraphicLayerInfo;

public abstract class GraphicLayerInfoUtil
{
    public static long getDefaultLayerValue(final GraphicLayerInfo graphicLayerInfo) {
        return 0L;
    }

    public static long getLayerValue(final GraphicLayerInfo graphicLayerInfo) {
        return getDefaultLayerValue(graphicLayerInfo);
    }
}
