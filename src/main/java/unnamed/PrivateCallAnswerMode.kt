package unnamed

import mimedex.tetralink.data.model.PrivateCallInfo
import mimedex.tetralink.ui.MainViewModel

/**
 * The buttons of the private call prompt. Each returns the private call as it stands afterwards,
 * which the prompt then shows.
 */
object PrivateCallAnswerMode {
    /** Accepts the incoming call and opens the private call screen. */
    fun acceptAndHold(model: MainViewModel, call: PrivateCallInfo?): PrivateCallInfo? {
        model.radio.acceptIncomingCall()
        model.navigateTo(ScreenState.PRIVATE_CALL)
        return model.radio.privateCall.value
    }

    /** Declines the incoming call. */
    fun decline(model: MainViewModel, call: PrivateCallInfo?): PrivateCallInfo? {
        model.endPrivateCall()
        return model.radio.privateCall.value
    }
}
