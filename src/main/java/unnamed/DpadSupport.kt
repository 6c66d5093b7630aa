/*
 * Declares two top-level values for other code to share: a fully opaque colour, its alpha byte
 * being FF, and an index that starts at zero.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp

val DpadBorderColor = Color(0xFF4FC3F7)
/**
 * A val rather than a const, so it is read through a getter.
 */
val DefaultIndex = 0
