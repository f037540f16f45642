/*
 * Builds the editor intent's data from SectionNavigator.uri, so the editor and the feed use one
 * URI per section, and carries the caller's nav-from tag as the flipboard_nav_from extra.
 */
package flipboard.gui.board

import android.content.Intent
import flipboard.activities.FlipboardActivity
import flipboard.gui.section.SectionNavigator
import flipboard.service.Section

/** The section's layout editor is reached by an EDIT intent for the section. */
object LayoutEditor {
    fun open(activity: FlipboardActivity, section: Section, navFrom: String) {
        activity.startActivity(Intent(Intent.ACTION_EDIT, SectionNavigator.uri(section)).putExtra("flipboard_nav_from", navFrom))
    }
}
