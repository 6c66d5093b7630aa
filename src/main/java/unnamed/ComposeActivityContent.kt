/*
 * Fills the screen with a themed background Surface and composes MainComposableLambda inside it,
 * passing along the activity and shared state.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import mimedex.tetralink.MainActivity

@Composable
fun ComposeActivityContent(activity: MainActivity, state: MutableState<Any?>) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        // The lambda is invoked directly with the current composer, so its content becomes this
        // Surface's content.
        MainComposableLambda(0, activity, state).invoke(currentComposer, 0)
    }
}
