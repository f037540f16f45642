/*
 * Rx completion action that confirms a sent user report with a snackbar over the activity's
 * content view.
 */
package flipboard.util

import app.res.R
import flipboard.activities.FlipboardActivity
import io.reactivex.rxjava3.functions.Action

internal class ShowReportSentAction(private val activity: FlipboardActivity) : Action {
    override fun run() {
        ServiceIcons.showSnackbar(activity.contentView, activity, R.string.report_user_success, null)
    }
}
