package unnamed

import mimedex.tetralink.data.model.PrivateCallInfo
import mimedex.tetralink.ui.MainViewModel

/**
 * The buttons of RoIPApp's incoming private call prompt, doing what KEYCODE_CALL and
 * KEYCODE_ENDCALL do in MainActivity. Both return null, so the prompt follows the call's own state.
 */
object IncomingCallPromptActions {

    /** Accepts the ringing call (F1 08) and opens the private call screen. */
    fun acceptAndOpen(model: MainViewModel, call: PrivateCallInfo?): PrivateCallInfo? {
        if (call == null) return null
        model.radio.acceptIncomingCall()
        model.navigateTo(ScreenState.PRIVATE_CALL)
        return null
    }

    /** Declines the ringing call with the cause message (F1 06). */
    fun decline(model: MainViewModel, call: PrivateCallInfo?): PrivateCallInfo? {
        if (call == null) return null
        model.endPrivateCall()
        return null
    }
}
