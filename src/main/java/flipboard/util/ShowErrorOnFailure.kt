package flipboard.util

import app.res.R
import flipboard.activities.FlipboardActivity
import flipboard.gui.MessageBar

internal class ShowErrorOnFailure(private val activity: FlipboardActivity) : io.reactivex.rxjava3.functions.Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // Every failure shows the same generic action error message.
        MessageBar.show(activity, activity.getString(R.string.action_error))
    }
}
