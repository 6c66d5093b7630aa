/*
 * Declares a callback that receives a view and its window insets and returns the insets to apply.
 */
package unnamed;

import androidx.core.view.WindowInsetsCompat;
import android.view.View;

public interface WindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat);
}
