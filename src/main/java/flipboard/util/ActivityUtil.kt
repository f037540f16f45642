/*
 * Opens a URL with an ACTION_VIEW intent, adding the title and the navigation origin as extras for
 * whichever app handles it.
 */
package flipboard.util

import android.content.Intent
import android.net.Uri
import flipboard.activities.FlipboardActivity

object ActivityUtil {
    /** Opens a web page; the app has no web screen of its own, so a browser shows it. */
    fun openWebPage(activity: FlipboardActivity, title: String, url: String, navFrom: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .putExtra(Intent.EXTRA_TITLE, title)
                .putExtra("flipboard_nav_from", navFrom))
    }
}
