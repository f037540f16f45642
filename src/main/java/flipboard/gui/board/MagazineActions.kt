package flipboard.gui.board

import app.res.R
import flipboard.activities.FlipboardActivity
import flipboard.service.Magazine
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.ScreenLauncher

/** A magazine's menu: its cover, and for the user's own magazine its layout editor. */
object MagazineActions {
    fun showMenu(activity: FlipboardActivity, section: Section, magazine: Magazine?, navMethod: UsageEvent.MethodEventData, navFrom: String) {
        val cover = R.string.action_view_cover to { ScreenLauncher.showCover(activity, section.feedId, navFrom) }
        if (magazine == null) {
            PersonalizeDialogs.showMenu(activity, section.title, cover)
        } else {
            PersonalizeDialogs.showMenu(activity, magazine.title ?: section.title, cover,
                    R.string.action_edit_layout to { LayoutEditor.open(activity, section, navFrom) })
        }
    }
}
