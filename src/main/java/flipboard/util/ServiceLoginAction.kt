/*
 * Confirming the sheet dialog opens ServiceLoginActivity for one service with request code 201.
 * Once login returns RESULT_OK, it hands the activity, section, item and origin to
 * FeedNavigator.completeServiceLogin.
 */
package flipboard.util

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.DialogFragment
import flipboard.activities.FlipboardActivity
import flipboard.activities.ServiceLoginActivity
import flipboard.gui.dialog.SheetActionAdapter
import flipboard.model.ConfigService
import flipboard.model.FeedItem
import flipboard.service.Section

class ServiceLoginAction internal constructor(private val activity: FlipboardActivity, private val service: ConfigService, private val section: Section, private val item: FeedItem, private val origin: String) : SheetActionAdapter() {
    override fun onConfirm(dialog: DialogFragment) {
        val intent = Intent(activity, ServiceLoginActivity::class.java)
        intent.putExtra("service", service.id)
        intent.putExtra("viewSectionAfterSuccess", false)
        intent.putExtra("extra_usage_login_opened_from", "usageSocialLoginOriginSocialAction")
        // The extras match AccountLoginDialogAction, but here a successful login continues through
        // completeServiceLogin rather than a login callback. Any other result code does nothing.
        activity.startActivityForResultWithListener(intent, 201, object : FlipboardActivity.ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                if (resultCode == Activity.RESULT_OK) {
                    FeedNavigator.completeServiceLogin(activity, section, item, origin)
                }
            }
        })
    }
}
