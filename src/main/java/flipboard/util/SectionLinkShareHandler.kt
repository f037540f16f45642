/*
 * Given a pair of strings, builds a section link from the section and its kind and sets the link's
 * source URL to the pair's second value. It then wraps the link in a FeedItem and opens it with
 * the activity's navigation context, origin and source.
 */
package flipboard.util

import flipboard.activities.FlipboardActivity
import flipboard.model.FeedItem
import flipboard.model.utils.ConversionHelper
import flipboard.service.Section
import io.reactivex.rxjava3.functions.Consumer

internal class SectionLinkShareHandler(private val section: Section,
                                       private val activity: FlipboardActivity,
                                       private val origin: String,
                                       private val source: Int) : Consumer<Pair<String, String>> {
    override fun accept(pair: Pair<String, String>) {
        val sectionLink = ConversionHelper.sectionToFeedSectionLink(section, section.sectionKind())
        // Only pair.second is used here, whereas SourceUrlResultHandler takes pair.first.
        sectionLink.sourceURL = pair.second
        FeedNavigator.openItemWithNav(activity, activity.navContext(), section, FeedItem(sectionLink),
                origin, null, source = source)
    }
}
