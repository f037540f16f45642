/*
 * Gives drawable ids for the share, comment and like actions, and looks up an item's social id.
 * Every service gets the same icons, and only the like icon changes, by liked state. showSnackbar
 * shows a long confirmation with an optional button.
 */
package flipboard.util

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.res.R
import com.google.android.material.snackbar.Snackbar
import flipboard.activities.FlipboardActivity
import flipboard.model.ConfigService
import flipboard.model.FeedItem
import flipboard.service.Section

/** The icons of a service's item actions, and the snackbar that confirms them. */
object ServiceIcons {
    @DrawableRes
    fun shareIcon(service: ConfigService): Int = R.drawable.ic_share

    @DrawableRes
    fun commentIcon(service: ConfigService): Int = R.drawable.ic_comment

    @DrawableRes
    fun likeIcon(service: ConfigService, isLiked: Boolean): Int = if (isLiked) R.drawable.ic_like_filled else R.drawable.ic_like

    /** The id the item has on its service, which removing it from section needs. */
    fun findItemId(section: Section, item: FeedItem): String? = item.feedItemSocialId

    /**
     * The text is resolved through the activity. The button, labeled with the platform OK string,
     * is added only when action is non-null.
     */
    fun showSnackbar(view: View, activity: FlipboardActivity, @StringRes textRes: Int, action: View.OnClickListener?) {
        val snackbar = Snackbar.make(view, activity.getString(textRes), Snackbar.LENGTH_LONG)
        action?.let { snackbar.setAction(android.R.string.ok, it) }
        snackbar.show()
    }
}
