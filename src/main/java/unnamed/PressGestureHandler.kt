package unnamed

import androidx.compose.foundation.gestures.PressGestureScope
import kotlinx.coroutines.flow.FlowCollector

private suspend fun PressGestureScope.awaitOne(onPress: () -> Unit, onRelease: () -> Unit) {
    onPress()
    tryAwaitRelease()
    onRelease()
}

/**
 * Unlike awaitOne, onRelease also runs when the coroutine is cancelled during the wait.
 */
internal suspend fun PressGestureScope.awaitTwo(onPress: () -> Unit, onRelease: () -> Unit) {
    onPress()
    try {
        tryAwaitRelease()
    } finally {
        onRelease()
    }
}

private suspend fun <T, R> FlowCollector<R>.emitCounter(input: T, action: suspend (T) -> R) {
    emit(action(input))
}
