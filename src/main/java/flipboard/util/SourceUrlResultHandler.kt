/*
 * Given a pair of strings, stores the first as the item's source URL, then opens the item through
 * FeedNavigator.openFeedItem with the activity, section, origin, filter and source.
 */
package flipboard.util

import flipboard.activities.FlipboardActivity
import flipboard.model.FeedItem
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import io.reactivex.rxjava3.functions.Consumer

internal class SourceUrlResultHandler(
        val item: FeedItem,
        val activity: FlipboardActivity,
        val section: Section,
        val origin: String,
        val filter: UsageEvent.Filter,
        val source: Int) : Consumer<Pair<String, String>> {
    override fun accept(pair: Pair<String, String>) {
        // The item is changed in place, so any later reader of this FeedItem sees the new URL.
        item.sourceURL = pair.first
        FeedNavigator.openFeedItem(activity, item, section, origin, filter, source)
    }
}
