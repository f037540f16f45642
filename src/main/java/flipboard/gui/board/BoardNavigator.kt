/*
 * Opens a section's personalize menu by passing every argument unchanged to
 * PersonalizeDialogs.showCoverMenu.
 */
package flipboard.gui.board

import flipboard.activities.FlipboardActivity
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

object BoardNavigator {
    fun openPersonalize(activity: FlipboardActivity, section: Section, method: UsageEvent.MethodEventData, navFrom: String) =
            PersonalizeDialogs.showCoverMenu(activity, section, method, navFrom)
}
