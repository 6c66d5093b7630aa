/*
 * Applies the staggered-grid item placement animation to a modifier for callers that hold the item
 * scope as a plain argument.
 */
package unnamed

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset

object StaggeredItemPlacement {
    @ExperimentalFoundationApi
    fun animateItemPlacementWithDefaults(
        scope: LazyStaggeredGridItemScope,
        modifier: Modifier,
        spec: FiniteAnimationSpec<IntOffset> = spring(visibilityThreshold = IntOffset.VisibilityThreshold, stiffness = 400f),
    ): Modifier {
        // animateItemPlacement is a member extension of LazyStaggeredGridItemScope, so it needs
        // with(scope). The default spec is a spring with stiffness 400.
        return with(scope) { modifier.animateItemPlacement(
            animationSpec = spec,
        ) }
    }
}
