package unnamed

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

/** The transition between two screens of the root's AnimatedContent: a short cross-fade. */
object ScreenTransitions {
    val spec: AnimatedContentTransitionScope<ScreenState>.() -> ContentTransform = {
        fadeIn(tween(150)) togetherWith fadeOut(tween(150))
    }
}
