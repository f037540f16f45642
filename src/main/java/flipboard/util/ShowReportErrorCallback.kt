/*
 * Rx error consumer for failed user reports: any throwable shows the report_user_error string in a
 * message bar on the activity.
 */
package flipboard.util

import app.res.R
import flipboard.activities.FlipboardActivity
import flipboard.gui.MessageBar
import io.reactivex.rxjava3.functions.Consumer

internal class ShowReportErrorCallback(private val activity: FlipboardActivity) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        MessageBar.show(activity, activity.resources.getString(R.string.report_user_error))
    }
}
