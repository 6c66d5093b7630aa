package unnamed

import android.content.Context

/**
 * Made by the controller with its context; nothing in the app calls on it.
 */
class Notifier(val context: Context)
