package flipboard.gui.board

import app.ids.large.DialogResourceIds
import app.res.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import flipboard.activities.FlipboardActivity
import flipboard.io.SectionIo
import flipboard.model.FeedItem
import flipboard.model.FeedSectionLink
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

/** The dialogs that tune what a personalized section (cover, recommendations, groups) shows. */
object PersonalizeDialogs {

    /** Confirming stops following the opt-out section and hides the item that offered it. */
    fun showOptOut(activity: FlipboardActivity, section: Section, item: FeedItem, optOutLink: FeedSectionLink, description: String) {
        MaterialAlertDialogBuilder(activity)
                .setTitle(description)
                .setPositiveButton(R.string.opt_out) { _, _ ->
                    val user = FlipboardManager.instance.user
                    user.unfollowSection(FlipboardManager.instance.sectionManager.getSection(optOutLink.remoteid), true, "opt_out", null, null)
                    user.hideItem(item)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    fun showCoverMenu(activity: FlipboardActivity, section: Section, navMethod: UsageEvent.MethodEventData, navFrom: String) {
        showMenu(activity, section.title, R.string.action_edit_layout to { LayoutEditor.open(activity, section, navFrom) },
                DialogResourceIds.refreshAction to { SectionIo.refresh(section) })
    }

    fun showRecommendedMenu(activity: FlipboardActivity, section: Section, navMethod: UsageEvent.MethodEventData, navFrom: String) {
        showMenu(activity, section.title, DialogResourceIds.refreshAction to { SectionIo.refresh(section) })
    }

    /** A titled list of actions; tapping one runs it and closes the list. */
    internal fun showMenu(activity: FlipboardActivity, title: CharSequence?, vararg actions: Pair<Int, () -> Unit>) {
        MaterialAlertDialogBuilder(activity)
                .setTitle(title)
                .setItems(actions.map { activity.getString(it.first) }.toTypedArray()) { _, which -> actions[which].second() }
                .show()
    }
}
