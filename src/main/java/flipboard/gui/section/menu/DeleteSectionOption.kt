/*
 * Acts as a no-argument function: invoking it runs onSelect, then shows a confirm dialog under the
 * tag delete_section. Only the confirm answer builds the delete Observable and passes it to
 * BoardHelper.handleHomeUpdate; cancel or dismiss change nothing.
 */
package flipboard.gui.section.menu

import androidx.fragment.app.DialogFragment
import app.ids.large.DialogResourceIds
import app.res.R
import flipboard.activities.FlipboardActivity
import flipboard.gui.board.BoardHelper
import flipboard.gui.dialog.ChoiceDialogFragment
import flipboard.gui.dialog.SheetActionAdapter
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import io.reactivex.rxjava3.core.Observable

/**
 * The section menu's "delete" option: once confirmed, the section (a brand section or the user's
 * own magazine) leaves the user's magazines, home and followed sections.
 */
class DeleteSectionOption(
    private val onSelect: () -> Unit,
    private val section: Section,
    private val activity: FlipboardActivity,
    private val navMethod: UsageEvent.MethodEventData,
    private val navFrom: String
) : () -> Unit {
    override fun invoke() {
        onSelect()
        val confirmDialog = ChoiceDialogFragment()
        confirmDialog.setTitleText(activity.getString(DialogResourceIds.action_sheet_delete_section))
        confirmDialog.setMessageResource(R.string.delete_section_message)
        confirmDialog.setPositiveButtonResource(DialogResourceIds.action_sheet_delete_section)
        confirmDialog.setDialogListener(object : SheetActionAdapter() {
            override fun onConfirm(dialog: DialogFragment) {
                BoardHelper.handleHomeUpdate(delete(), activity, section, UsageEvent.EventDataType.delete_section, navMethod, navFrom)
            }
        })
        confirmDialog.show(activity, "delete_section")
    }

    /** Emits whether the user held the section in any of those places. */
    private fun delete(): Observable<Boolean> = Observable.fromCallable {
        val user = FlipboardManager.instance.user
        val target = section.sectionInfo.magazineTarget
        // The magazine, home and following checks share one lock on the user, and or rather than
        // || makes every part run, so the home removal always happens.
        val removed = synchronized(user) {
            // Without a magazine target no magazine is touched; with one, every magazine of that
            // target is removed.
            val magazine = target != null && user.magazines.removeAll { it.magazineTarget == target }
            user.homeSections.remove(section) or magazine or user.isFollowing(section)
        }
        // Runs outside the lock and after isFollowing was read, so a followed section counts as
        // removed, and unfollow is called even when nothing was held; a section followed but in
        // neither home nor magazines gives true.
        user.unfollowSection(section, true, navFrom, null, null)
        removed
    }
}
