/*
 * Each method builds a section URL and opens it through SectionNavigator with the given navFrom. A
 * null id makes the call do nothing.
 */
package flipboard.util

import flipboard.activities.FlipboardActivity
import flipboard.gui.section.SectionNavigator
import flipboard.service.Section

/** Opens the magazine cover and a profile's magazine and favorite lists, as the sections that hold them. */
object ScreenLauncher {
    fun showCover(activity: FlipboardActivity, feedId: String?, navFrom: String) {
        feedId?.let { SectionNavigator.fromSectionUrl(it).open(activity, navFrom) }
    }

    fun showMagazines(activity: FlipboardActivity, section: Section, navFrom: String) {
        // The list path is percent-encoded, so remote id 42 gives flipboard/list%2Fmagazines%2F42.
        section.remoteId?.let { SectionNavigator.fromSectionUrl("flipboard/list%2Fmagazines%2F$it").open(activity, navFrom) }
    }

    fun showFavorites(activity: FlipboardActivity, remoteId: String?, navFrom: String) {
        remoteId?.let { SectionNavigator.fromSectionUrl("flipboard/list%2Ffavorites%2F$it").open(activity, navFrom) }
    }
}
