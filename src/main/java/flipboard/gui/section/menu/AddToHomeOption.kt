/*
 * Acts as a no-argument function: invoking it runs the caller's onSelect, then passes the home-add
 * Observable to BoardHelper.handleHomeUpdate tagged add_to_home.
 */
package flipboard.gui.section.menu

import flipboard.activities.FlipboardActivity
import flipboard.gui.board.BoardHelper
import flipboard.io.SectionUtils
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

/** The section menu's "add to home" option. */
class AddToHomeOption(
    private val onSelect: () -> Unit,
    private val section: Section,
    private val navFrom: String,
    private val activity: FlipboardActivity,
    private val navMethod: UsageEvent.MethodEventData
) : () -> Unit {
    override fun invoke() {
        onSelect()
        // addToHome is built with fromCallable, so the home edit runs only once that Observable is
        // subscribed.
        BoardHelper.handleHomeUpdate(SectionUtils.addToHome(section, navFrom), activity, section, UsageEvent.EventDataType.add_to_home, navMethod, navFrom)
    }
}
