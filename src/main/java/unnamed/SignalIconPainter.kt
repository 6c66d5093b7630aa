/*
 * Lays out every position and size as a fraction of the drawing height alone, so the icon keeps
 * its proportions at any height while width is ignored. Stroke widths and corner radii are fixed
 * pixel values and do not scale.
 */
package unnamed

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * Draws a signal icon: an antenna mast on a base with a tip dot and two arcs,
 * next to four signal-strength bars.
 *
 * Bars with an index below [activeBarCount] use [activeBarColor], the rest [inactiveBarColor].
 */
internal class SignalIconPainter(
        private val antennaBaseColor: Color,
        private val mastColor: Color,
        private val dotColor: Color,
        private val signalArcColor: Color,
        private val activeBarCount: Int,
        private val activeBarColor: Color,
        private val inactiveBarColor: Color,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            val d = size.height
            val cx = d * 0.3f

            val rw = d * 0.32f
            val rh = d * 0.22f
            // The base is centred on cx at the bottom edge: with d = 100, cx = 30 and the box
            // spans x 14 to 46, y 78 to 100.
            drawRoundRect(
                    color = antennaBaseColor,
                    topLeft = Offset(cx - rw / 2f, d - rh),
                    size = Size(rw, rh),
                    cornerRadius = CornerRadius(1.5f, 1.5f)
            )

            // With d = 100 the mast runs from y 22 to 78, so its top lies inside the dot, which
            // spans y 8 to 28.
            drawLine(
                    color = mastColor,
                    start = Offset(cx, rh),
                    end = Offset(cx, d - rh),
                    strokeWidth = 2.5f,
                    cap = StrokeCap.Round
            )

            val dotY = d * 0.18f
            drawCircle(color = dotColor, radius = d * 0.10f, center = Offset(cx, dotY))

            val arcStroke = Stroke(width = 1.8f, cap = StrokeCap.Round)
            // The square's side, 0.44·d, is twice the rh offset, so the arc centres on the dot;
            // −135° to −45° sweeps the upper quarter.
            drawArc(
                    color = signalArcColor.copy(alpha = 0.80f),
                    startAngle = -135f,
                    sweepAngle = 90f,
                    useCenter = false,
                    topLeft = Offset(cx - rh, dotY - rh),
                    size = Size(d * 0.44f, d * 0.44f),
                    style = arcStroke
            )
            drawArc(
                    color = signalArcColor.copy(alpha = 0.55f),
                    startAngle = -135f,
                    sweepAngle = 90f,
                    useCenter = false,
                    topLeft = Offset(cx - d * 0.36f, dotY - d * 0.36f),
                    size = Size(d * 0.72f, d * 0.72f),
                    style = arcStroke
            )

            val barW = d * 0.18f
            val gap = d * 0.07f
            val bx0 = cx + d * 0.55f
            // With d = 100, bars are 18 wide with 7-pixel gaps, starting at x 85; the last ends at
            // 178, so all four show only if width reaches 1.78·d.
            val heights = floatArrayOf(0.30f, 0.50f, 0.72f, 1.00f)

            heights.forEachIndexed { i, frac ->
                val bh = frac * d
                // An activeBarCount of 0 or less greys every bar, 4 or more lights all; 2 lights
                // the two shortest.
                drawRoundRect(
                        color = if (i < activeBarCount) activeBarColor else inactiveBarColor,
                        topLeft = Offset(bx0 + i * (barW + gap), d - bh),
                        size = Size(barW, bh),
                        cornerRadius = CornerRadius(1f, 1f)
                )
            }
        }
    }
}
