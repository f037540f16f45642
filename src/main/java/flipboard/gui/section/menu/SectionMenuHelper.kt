/*
 * Fills a section action sheet by adding options to the given presenter, choosing them from the
 * section's home state, its read-only flag and who owns it. A section already in home can get a
 * remove option that opens a confirmation dialog, and the removal only happens on confirm. A
 * section not in home and not read-only gets an add-to-home option instead, so the two never
 * appear together. A delete option may then be appended. The onSelect callback runs when the
 * remove option is tapped and is passed on to the other option handlers.
 */
package flipboard.gui.section.menu

import androidx.fragment.app.DialogFragment
import flipboard.activities.FlipboardActivity
import flipboard.gui.SectionMenuPresenter
import flipboard.gui.dialog.ChoiceDialogFragment
import flipboard.gui.dialog.SheetActionAdapter
import flipboard.gui.board.BoardHelper
import flipboard.io.SectionUtils
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.SectionFlags
import app.ids.large.DialogResourceIds
import app.ids.large.MenuIds

object SectionMenuHelper {
    /**
     * Gives Java callers a static getter for the four menu ids, kept in this fixed order.
     */
    @JvmStatic
    val optionIds = intArrayOf(MenuIds.optionFirst, MenuIds.optionSecond, MenuIds.optionThird, MenuIds.optionFourth)

    /**
     * Only adds options and never shows the sheet itself. The two allow flags can suppress options
     * but never add one the section's state would rule out.
     */
    fun showSectionMenu(presenter: SectionMenuPresenter, flipboardActivity: FlipboardActivity, section: Section, navMethod: UsageEvent.MethodEventData, navFrom: String, allowDeleteFromMag: Boolean = true, allowRemoveFromHome: Boolean = true, onSelect: () -> Unit = {}) {
        if (SectionUtils.isInHome(section)) {
            if (allowRemoveFromHome) {
                presenter.addOption(flipboardActivity.getString(DialogResourceIds.action_sheet_remove_from_home)) {
                    // Runs before the dialog appears, so the caller is told of the choice even if
                    // the user then cancels.
                    onSelect()
                    val confirmDialog = ChoiceDialogFragment()
                    confirmDialog.setTitleText(flipboardActivity.getString(DialogResourceIds.action_sheet_remove_from_home))
                    confirmDialog.setMessageResource(DialogResourceIds.remove_from_home_message)
                    confirmDialog.setPositiveButtonResource(DialogResourceIds.remove_from_home_confirm)
                    confirmDialog.setDialogListener(object : SheetActionAdapter() {
                        override fun onConfirm(dialog: DialogFragment) {
                            // The section is only removed on confirm. The removal result goes to
                            // BoardHelper together with the navigation data given to this method.
                            val removal = SectionUtils.removeFromHome(section, navFrom)
                            BoardHelper.handleHomeUpdate(removal, flipboardActivity, section, UsageEvent.EventDataType.remove_from_home, navMethod, navFrom)
                        }
                    })
                    confirmDialog.show(flipboardActivity, "remove_from_home")
                }
            }
        } else if (!SectionFlags.isReadOnly(section)) {
            presenter.addOptionResource(DialogResourceIds.action_sheet_add_to_home, onClick = AddToHomeOption(onSelect, section, navFrom, flipboardActivity, navMethod))
        }

        // Only brand sections or magazines owned by the current user can be deleted
        if (allowDeleteFromMag && (section.isBrand() || FlipboardManager.instance.userState.getMagazine(section.sectionInfo.magazineTarget)?.author?.userid == FlipboardManager.instance.userState.userId)) {
            presenter.addOption(flipboardActivity.getString(DialogResourceIds.action_sheet_delete_section), DeleteSectionOption(onSelect, section, flipboardActivity, navMethod, navFrom))
        }
    }
}
