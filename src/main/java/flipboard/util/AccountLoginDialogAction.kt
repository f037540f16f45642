/*
 * Confirming the sheet dialog opens ServiceLoginActivity for one configured service. The login
 * result comes back through a listener registered with the activity at launch. After a RESULT_OK
 * the callback learns whether the user now holds an account for that service.
 */
package flipboard.util

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.DialogFragment
import flipboard.activities.FlipboardActivity
import flipboard.activities.ServiceLoginActivity
import flipboard.gui.dialog.SheetActionAdapter
import flipboard.model.ConfigService

class AccountLoginDialogAction internal constructor(private val activity: FlipboardActivity, private val service: ConfigService, private val callback: FeedNavigator.LoginCallback) : SheetActionAdapter() {
    override fun onConfirm(dialog: DialogFragment) {
        val intent = Intent(activity, ServiceLoginActivity::class.java)
        intent.putExtra("service", service.id)
        intent.putExtra("viewSectionAfterSuccess", false)
        intent.putExtra("extra_usage_login_opened_from", "usageSocialLoginOriginSocialAction")
        activity.startActivityForResultWithListener(intent, 0, object : FlipboardActivity.ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                if (resultCode == Activity.RESULT_OK) {
                    // Success is judged from the user's stored accounts, not from the returned
                    // data: it is true only if an account for service.id now exists. Any other
                    // result code, such as a cancel, never calls the callback.
                    val account = FeedNavigator.manager().user().accountForService(service.id)
                    callback.onLoginResult(account != null, service)
                }
            }
        })
    }
}
