/*
 * Each message is a short Toast using the activity as context. The companion builds a throwaway
 * MessageBar for one-off messages.
 */
package flipboard.gui

import android.app.Activity
import android.widget.Toast

/** A short message shown over the activity. */
class MessageBar(private val activity: Activity) {

    fun showMessage(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        @JvmStatic
        fun show(activity: Activity, message: String) {
            MessageBar(activity).showMessage(message)
        }
    }
}
