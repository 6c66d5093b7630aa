/*
 * Reports the minimum or maximum intrinsic width or height of a layout by running the layout's own
 * MeasurePolicy once against its children, each wrapped as an intrinsic measurable, and then
 * reading the matching side of the result. The four measure functions differ only in the min/max
 * flag, the width/height flag, which axis of the constraints they bound, and which side of the
 * result they return. The four plain-named functions at the end add nothing and only delegate to
 * them with an explicit Int return type. The file-level suppression lets this code name Compose
 * types outside their public API.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.compose.ui.layout.DefaultIntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.IntrinsicMinMax
import androidx.compose.ui.layout.IntrinsicWidthHeight
import androidx.compose.ui.layout.IntrinsicsMeasureScope
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints

/**
 * Computes intrinsic sizes by measuring with a [MeasurePolicy] using intrinsic measurables
 * under the matching constraints.
 */
object IntrinsicMeasureHelper {

    /**
     * Each child is wrapped so that, when the policy measures it, it answers with its minimum
     * intrinsic width. Only maxHeight is set, to h, so the width range stays open and the policy
     * picks its own width. For example, h = 100 gives constraints of width 0..Infinity and height
     * 0..100, and the width of the policy's result is returned.
     */
    fun measureMinIntrinsicWidth(
        measurePolicy: MeasurePolicy,
        density: IntrinsicMeasureScope,
        measurables: List<IntrinsicMeasurable>,
        h: Int
    ) = with(measurePolicy) {
        IntrinsicsMeasureScope(density, density.layoutDirection).measure(
            measurables.map {
                DefaultIntrinsicMeasurable(it, IntrinsicMinMax.Min, IntrinsicWidthHeight.Width)
            },
            Constraints(maxHeight = h)
        )
    }.width

    /**
     * Mirrors the width case: maxWidth = w bounds the cross axis, and the height of the policy's
     * result is the answer.
     */
    fun measureMinIntrinsicHeight(
        measurePolicy: MeasurePolicy,
        density: IntrinsicMeasureScope,
        measurables: List<IntrinsicMeasurable>,
        w: Int
    ) = with(measurePolicy) {
        IntrinsicsMeasureScope(density, density.layoutDirection).measure(
            measurables.map {
                DefaultIntrinsicMeasurable(it, IntrinsicMinMax.Min, IntrinsicWidthHeight.Height)
            },
            Constraints(maxWidth = w)
        )
    }.height

    /**
     * Same path as the minimum width, but with IntrinsicMinMax.Max, so each wrapped child reports
     * the widest size it can use at height h.
     */
    fun measureMaxIntrinsicWidth(
        measurePolicy: MeasurePolicy,
        density: IntrinsicMeasureScope,
        measurables: List<IntrinsicMeasurable>,
        h: Int
    ) = with(measurePolicy) {
        IntrinsicsMeasureScope(density, density.layoutDirection).measure(
            measurables.map {
                DefaultIntrinsicMeasurable(it, IntrinsicMinMax.Max, IntrinsicWidthHeight.Width)
            },
            Constraints(maxHeight = h)
        )
    }.width

    fun measureMaxIntrinsicHeight(
        measurePolicy: MeasurePolicy,
        density: IntrinsicMeasureScope,
        measurables: List<IntrinsicMeasurable>,
        w: Int
    ) = with(measurePolicy) {
        IntrinsicsMeasureScope(density, density.layoutDirection).measure(
            measurables.map {
                DefaultIntrinsicMeasurable(it, IntrinsicMinMax.Max, IntrinsicWidthHeight.Height)
            },
            Constraints(maxWidth = w)
        )
    }.height

    /**
     * Public entry point with no logic of its own, so any change to how intrinsics are computed
     * belongs in the measure functions above.
     */
    fun minIntrinsicWidth(
        measurePolicy: MeasurePolicy,
        density: IntrinsicMeasureScope,
        measurables: List<IntrinsicMeasurable>,
        h: Int
    ): Int {
        return measureMinIntrinsicWidth(measurePolicy, density, measurables, h)
    }

    fun minIntrinsicHeight(
        measurePolicy: MeasurePolicy,
        density: IntrinsicMeasureScope,
        measurables: List<IntrinsicMeasurable>,
        w: Int
    ): Int {
        return measureMinIntrinsicHeight(measurePolicy, density, measurables, w)
    }

    fun maxIntrinsicWidth(
        measurePolicy: MeasurePolicy,
        density: IntrinsicMeasureScope,
        measurables: List<IntrinsicMeasurable>,
        h: Int
    ): Int {
        return measureMaxIntrinsicWidth(measurePolicy, density, measurables, h)
    }

    fun maxIntrinsicHeight(
        measurePolicy: MeasurePolicy,
        density: IntrinsicMeasureScope,
        measurables: List<IntrinsicMeasurable>,
        w: Int
    ): Int {
        return measureMaxIntrinsicHeight(measurePolicy, density, measurables, w)
    }
}
