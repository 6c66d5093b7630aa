package unnamed

import android.content.Intent
import android.view.WindowManager
import kotlinx.coroutines.flow.FlowCollector
import mimedex.tetralink.MainActivity

/**
 * Applies the view model's PTT wake events to [activity], as the PTT Wake & Focus setting says:
 * the screen is woken and the app brought to the front.
 */
class PttWakeEventCollector(private val activity: MainActivity) : FlowCollector<Unit> {
    @Suppress("DEPRECATION")
    override suspend fun emit(value: Unit) {
        // The window flag rather than setTurnScreenOn, which API 26 lacks.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        activity.startActivity(Intent(activity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
    }
}
