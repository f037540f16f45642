/*
 * Finds an installed app, other than a browser or this app, that handles an item's URL;
 * canOpenInApp is true when one exists.
 */
package flipboard.util

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import flipboard.model.FeedItem
import flipboard.service.FlipboardManager

object AppLinks {
    /** The installed app, other than a browser, that opens the item's URL; null when there is none. */
    fun appFor(item: FeedItem): ResolveInfo? {
        val url = item.sourceURL ?: return null
        val context = FlipboardManager.instance.appContext
        val packageManager = context.packageManager
        // Apps that open any web address are browsers.
        val browsers = packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/")), 0)
                .map { it.activityInfo.packageName }.toSet()
        // Returns the first handler that is neither a browser nor this app's own package, in the
        // order the package manager lists them.
        return packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0)
                .find { it.activityInfo.packageName !in browsers && it.activityInfo.packageName != context.packageName }
    }

    fun canOpenInApp(item: FeedItem) = appFor(item) != null
}
