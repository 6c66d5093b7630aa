package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The app's Material theme and the status colours the screens read: primary (normal, sent),
 * secondary (transmit, hang up, failed), tertiary (connected, delivered, mic on), error (waiting,
 * warnings), surface (disabled, unlit). The screens draw white text on the background, so the
 * theme is dark unless a caller asks otherwise.
 */
object AppTheme {
    val primaryColor = Color(0xFF4FC3F7)
    val secondaryColor = Color(0xFFE53935)
    val tertiaryColor = Color(0xFF66BB6A)
    val errorColor = Color(0xFFFFB300)
    val surfaceColor = Color(0xFF9E9E9E)

    @JvmStatic
    @Composable
    fun Theme(darkTheme: Boolean = true, content: @Composable () -> Unit) {
        val colors = if (darkTheme) {
            darkColorScheme(primary = primaryColor, secondary = secondaryColor, tertiary = tertiaryColor)
        } else {
            lightColorScheme(primary = primaryColor, secondary = secondaryColor, tertiary = tertiaryColor)
        }
        MaterialTheme(colorScheme = colors, content = content)
    }
}
