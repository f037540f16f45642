/*
 * Hands a feed item's source URL to the app that AppLinks picks for it.
 */
package flipboard.util

import android.content.Intent
import android.net.Uri
import flipboard.activities.FlipboardActivity
import flipboard.model.FeedItem
import flipboard.service.Section

object ItemOpener {
    /** Opens the item's URL in the app that AppLinks finds for it. */
    fun openInApp(activity: FlipboardActivity, item: FeedItem, section: Section) {
        // When no app is found, nothing is opened.
        val app = AppLinks.appFor(item) ?: return
        // setPackage limits the view intent to that one app's package.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.sourceURL))
                .setPackage(app.activityInfo.packageName))
    }
}
