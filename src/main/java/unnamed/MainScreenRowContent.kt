/*
 * Composable content for the main screen's top row. It shows a connection button whose icon
 * follows connectionState, and a menu button that carries unreadCount. The open state of the
 * dropdown is one remembered MutableState. That state is shared by the open action, the dismiss
 * action and DropdownItems, so any of them can change whether the menu shows.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import mimedex.tetralink.data.model.ConnectionState

class MainScreenRowContent(
    val connectionState: ConnectionState,
    val onConnect: () -> Unit,
    val onDisconnect: () -> Unit,
    val unreadCount: Int,
    val onSettings: () -> Unit,
    val onMessages: () -> Unit,
    val onPrivateCall: () -> Unit,
    val onToggleScan: () -> Unit,
    val onExit: () -> Unit,
    val scanEnabled: Boolean
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // The keys make the action rebuild when the state or either callback changes, so a click
        // never runs stale callbacks.
        val onConnectionClick = remember(connectionState, onConnect, onDisconnect) {
            ConnectionClickAction(connectionState, onConnect, onDisconnect, 0)
        }
        DpadIconButton(onConnectionClick, content = ConnectionStatusIcon(connectionState))
        // Kept across recompositions. Without remember, the menu would reset to closed on every
        // recomposition.
        val menuExpanded = remember { mutableStateOf(false) }
        Box(Modifier) {
            // Remembered without keys, because menuExpanded is itself stable for the life of this
            // composition.
            val openMenu = remember { MutableStateAction(menuExpanded, 3) }
            DpadIconButton(openMenu, content = MenuButtonIcon(unreadCount, this))
            // Reading the value here makes this Box recompose when the menu opens or closes.
            val expanded = menuExpanded.value
            val closeMenu = remember { MutableStateAction(menuExpanded, 4) }
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = closeMenu,
                content = DropdownItems(
                    onSettings, onMessages, onPrivateCall,
                    onToggleScan, onExit, menuExpanded, unreadCount, scanEnabled
                )
            )
        }
    }
    companion object {
        /**
         * Static helper that writes a Boolean into the given state.
         */
        @JvmStatic
        fun setStateValue(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }
    }
}
