/*
 * Builds the menus and the opt-out prompt for a personalized section. Each menu follows one
 * pattern: a new SectionMenuPresenter gets this object's own options,
 * SectionMenuHelper.showSectionMenu adds to that same presenter, and show is called last. The
 * cover menu offers layout editing and refresh, the recommendations menu only refresh, and refresh
 * runs SectionIo.refresh, which refetches the section's sidebar groups. The opt-out prompt changes
 * the user only when its positive button is pressed.
 */
package flipboard.gui.board

import app.ids.large.DialogResourceIds
import app.res.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import flipboard.activities.FlipboardActivity
import flipboard.gui.SectionMenuPresenter
import flipboard.gui.section.menu.SectionMenuHelper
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
                    // The section is looked up by the link's remoteid in the section manager, and
                    // it is unfollowed before the item that offered it is hidden.
                    user.unfollowSection(FlipboardManager.instance.sectionManager.getSection(optOutLink.remoteid), true, "opt_out", null, null)
                    user.hideItem(item)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    fun showCoverMenu(activity: FlipboardActivity, section: Section, navMethod: UsageEvent.MethodEventData, navFrom: String) {
        val presenter = SectionMenuPresenter(activity)
        presenter.addOptionResource(R.string.action_edit_layout) { LayoutEditor.open(activity, section, navFrom) }
        presenter.addOptionResource(DialogResourceIds.refreshAction) { SectionIo.refresh(section) }
        SectionMenuHelper.showSectionMenu(presenter, activity, section, navMethod, navFrom)
        presenter.show()
    }

    fun showRecommendedMenu(activity: FlipboardActivity, section: Section, navMethod: UsageEvent.MethodEventData, navFrom: String) {
        val presenter = SectionMenuPresenter(activity)
        presenter.addOptionResource(DialogResourceIds.refreshAction) { SectionIo.refresh(section) }
        SectionMenuHelper.showSectionMenu(presenter, activity, section, navMethod, navFrom)
        presenter.show()
    }
}
