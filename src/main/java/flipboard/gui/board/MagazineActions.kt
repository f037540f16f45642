/*
 * Builds a section menu on a fresh presenter: this object's own options are added first,
 * SectionMenuHelper then adds to the same presenter, and show runs last.
 */
package flipboard.gui.board

import app.res.R
import flipboard.activities.FlipboardActivity
import flipboard.gui.SectionMenuPresenter
import flipboard.gui.section.menu.SectionMenuHelper
import flipboard.service.Magazine
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.ScreenLauncher

/** A magazine's menu: its cover, and for the user's own magazine its layout editor. */
object MagazineActions {
    fun showMenu(activity: FlipboardActivity, section: Section, magazine: Magazine?, navMethod: UsageEvent.MethodEventData, navFrom: String) {
        val presenter = SectionMenuPresenter(activity)
        // The cover is opened by the section's feedId, not by the Section object itself.
        presenter.addOptionResource(R.string.action_view_cover) { ScreenLauncher.showCover(activity, section.feedId, navFrom) }
        // A null magazine leaves only the cover option among this method's own entries.
        if (magazine != null) {
            presenter.addOptionResource(R.string.action_edit_layout) { LayoutEditor.open(activity, section, navFrom) }
        }
        SectionMenuHelper.showSectionMenu(presenter, activity, section, navMethod, navFrom)
        presenter.show()
    }
}
