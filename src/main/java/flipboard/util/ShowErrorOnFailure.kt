/*
 * Rx error consumer that shows the generic action_error message bar on the activity for any
 * throwable, without inspecting it.
 */
package flipboard.util

import app.res.R
import flipboard.activities.FlipboardActivity
import flipboard.gui.MessageBar
import io.reactivex.rxjava3.functions.Consumer

internal class ShowErrorOnFailure(private val activity: FlipboardActivity) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        MessageBar.show(activity, activity.getString(R.string.action_error))
    }
}
