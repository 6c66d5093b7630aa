/*
 * Draws the right-pointing chevron with the accessibility label "Next TG", at 28 dp when large is
 * true and 24 dp otherwise, tinted white at half opacity.
 */
package unnamed

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun NextTgChevronIcon(large: Boolean) {
    Icon(
        Icons.Default.ChevronRight,
        "Next TG",
        modifier = Modifier.size(if (large) 28.dp else 24.dp),
        tint = Color.White.copy(alpha = 0.5f)
    )
}
