package unnamed

import android.content.Context
import mimedex.tetralink.R

/** Labels of private calls. */
object PrivateCallLabels {
    /** Title of the incoming private call prompt, with the call's duplex or simplex mode. */
    fun callTypeLabel(context: Context, isDuplex: Boolean): String =
        context.getString(R.string.incoming_private_call) + if (isDuplex) " (duplex)" else " (simplex)"
}
