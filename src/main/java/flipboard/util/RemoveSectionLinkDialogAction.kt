/*
 * Confirming the sheet dialog removes the given section link from the current user through
 * FlipboardManager. Only onConfirm is overridden, so cancel and dismiss keep SheetActionAdapter's
 * handling.
 */
package flipboard.util

import androidx.fragment.app.DialogFragment
import flipboard.activities.FlipboardActivity
import flipboard.gui.dialog.SheetActionAdapter
import flipboard.model.FeedSectionLink
import flipboard.service.FlipboardManager

class RemoveSectionLinkDialogAction internal constructor(activity: FlipboardActivity, private val link: FeedSectionLink) : SheetActionAdapter() {
    override fun onConfirm(dialog: DialogFragment) {
        FlipboardManager.instance.user().removeSectionLink(link)
    }
}
