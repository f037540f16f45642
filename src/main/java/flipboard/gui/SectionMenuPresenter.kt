/*
 * A thin layer over one ActionSheet made for the activity: options are added from literal text or
 * from string resources, and then show displays the sheet.
 */
package flipboard.gui

import flipboard.activities.FlipboardActivity
import flipboard.util.ActionSheet

/** Shows a section menu's options as the rows of an action sheet; a tap runs the option. */
class SectionMenuPresenter(activity: FlipboardActivity) {
    private val sheet = ActionSheet.create(activity)

    fun addOption(title: String, onClick: () -> Unit) = sheet.addTextItem(title) { onClick() }

    fun addOptionResource(titleRes: Int, onClick: () -> Unit) = sheet.addItem(titleRes, onClick)

    fun show() = sheet.show()
}
