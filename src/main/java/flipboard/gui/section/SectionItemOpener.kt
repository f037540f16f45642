/*
 * Opens a feed item by handing its legacy FeedItem, section, nav-from tag, position and filter to
 * FeedNavigator.openFeedItem.
 */
package flipboard.gui.section

import android.view.View
import flipboard.activities.FlipboardActivity
import flipboard.model.FeedItem
import flipboard.model.ValidItem
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.FeedNavigator

/** Opens an item of a section's feed through the item detail path. */
object SectionItemOpener {
    fun openItem(item: ValidItem<FeedItem>, section: Section, position: Int, activity: FlipboardActivity, animate: Boolean,
                 sidebarView: View, navFrom: String, sponsoredStoryboard: Boolean, filter: UsageEvent.Filter?) {
        // A null filter is sent as UsageEvent.Filter.none, so FeedNavigator never receives null
        // here.
        FeedNavigator.openFeedItem(activity, item.legacyItem, section, navFrom, filter ?: UsageEvent.Filter.none, position)
    }
}
