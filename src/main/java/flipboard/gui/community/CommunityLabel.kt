/*
 * Creates a TextView showing the section title, whose click listener opens the section's feed
 * through SectionNavigator and tags the navigation with this label's from value.
 */
package flipboard.gui.community

import android.widget.TextView
import flipboard.activities.FlipboardActivity
import flipboard.gui.section.SectionNavigator
import flipboard.service.Section

/** The label naming a community section; a tap opens that section. */
class CommunityLabel(private val activity: FlipboardActivity, private val section: Section, private val from: String) {
    fun createView(): TextView = TextView(activity).apply {
        text = section.title
        setOnClickListener { SectionNavigator.fromSection(section).open(activity, from) }
    }
}
