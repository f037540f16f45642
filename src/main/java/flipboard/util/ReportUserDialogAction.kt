/*
 * Confirming the sheet dialog reports the given user id, with its section and reason, through
 * FeedNavigator.ItemFlagger.reportUser and passes the activity along. No other dialog event is
 * overridden.
 */
package flipboard.util

import flipboard.activities.FlipboardActivity
import flipboard.gui.dialog.SheetActionAdapter
import flipboard.service.Section
import androidx.fragment.app.DialogFragment

class ReportUserDialogAction internal constructor(private val activity: FlipboardActivity, private val userId: String, private val section: Section, private val reason: String) : SheetActionAdapter() {
    override fun onConfirm(dialog: DialogFragment) {
        FeedNavigator.ItemFlagger.reportUser(userId, section, activity, reason)
    }
}
