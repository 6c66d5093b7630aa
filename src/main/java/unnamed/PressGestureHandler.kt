package unnamed

import androidx.compose.foundation.gestures.PressGestureScope
import kotlinx.coroutines.flow.FlowCollector

private suspend fun PressGestureScope.pressUntilRelease(onPress: () -> Unit, onRelease: () -> Unit) {
    onPress()
    tryAwaitRelease()
    onRelease()
}

/**
 * Unlike pressUntilRelease, onRelease also runs when the coroutine is cancelled during the wait.
 */
internal suspend fun PressGestureScope.pressUntilReleaseOrCancel(onPress: () -> Unit, onRelease: () -> Unit) {
    onPress()
    try {
        tryAwaitRelease()
    } finally {
        onRelease()
    }
}

private suspend fun <T, R> FlowCollector<R>.emitMapped(input: T, action: suspend (T) -> R) {
    emit(action(input))
}
