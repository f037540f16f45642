/*
 * Checks whether Messenger is installed and sends an item's source URL to it as plain text, with
 * the section title as the subject. The other properties and share functions all repeat
 * isAvailable and share.
 */
package flipboard.service

import android.content.Intent
import android.content.pm.PackageManager
import flipboard.model.FeedItem

/** Sends an item to Facebook Messenger when that app is installed. */
object FacebookMessengerProxy {
    private const val MESSENGER_PACKAGE = "com.facebook.orca"

    val isAvailable: Boolean
        get() = try {
            FlipboardManager.instance.appContext.packageManager.getPackageInfo(MESSENGER_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    val isEnabled get() = isAvailable
    val enabled get() = isAvailable

    fun share(section: Section, item: FeedItem) {
        val intent = Intent(Intent.ACTION_SEND).setPackage(MESSENGER_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, item.sourceURL).putExtra(Intent.EXTRA_SUBJECT, section.title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The intent carries FLAG_ACTIVITY_NEW_TASK because it is started from the application
        // context rather than from an activity.
        FlipboardManager.instance.appContext.startActivity(intent)
    }

    fun shareWithMessenger(section: Section, item: FeedItem) = share(section, item)
    fun shareItem(section: Section, item: FeedItem) = share(section, item)
}
