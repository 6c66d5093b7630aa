package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Labels of the SDS screen's three tabs, as SdsScreenContent names them. */
object SdsComposableSingletons {
    @JvmField val firstTabContent: @Composable ColumnScope.() -> Unit = { Text("New Message") }
    @JvmField val secondTabContent: @Composable ColumnScope.() -> Unit = { Text("Received") }
    @JvmField val thirdTabContent: @Composable ColumnScope.() -> Unit = { Text("Sent") }
}
