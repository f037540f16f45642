/*
 * Holds the section it controls and rereads the user's follow state after every change, so the
 * label follows the user's list. A tap flips the state, logs a tap_action event carrying the feed
 * id and navigation source, then refreshes the label.
 */
package flipboard.gui

import android.content.Context
import android.graphics.Color
import androidx.appcompat.widget.AppCompatButton
import app.ids.large.R
import app.usage.UsageEventFactory
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

/** Follows or unfollows its section on a tap, and shows which it is. */
class FollowButton(context: Context) : AppCompatButton(context) {
    private var section: Section? = null
    /**
     * Used only as target_id in the usage event. A null value is passed to set as given.
     */
    private var feedId: String? = null
    /**
     * The navigation source used for unfollowing and for the event. It stays empty until setFrom
     * is called.
     */
    private var from = ""

    init {
        setOnClickListener { toggleFollow() }
    }

    fun setSection(section: Section) {
        this.section = section
        // Refreshes at once so the label matches the new section.
        refresh()
    }

    fun setFeedId(feedId: String?) {
        this.feedId = feedId
    }

    fun setFrom(navFrom: String) {
        from = navFrom
    }

    fun setInverted(inverted: Boolean) {
        // Changes only the text colour: white when inverted, black otherwise.
        setTextColor(if (inverted) Color.WHITE else Color.BLACK)
    }

    private fun toggleFollow() {
        // Taps before setSection do nothing.
        val section = section ?: return
        val user = FlipboardManager.instance.user
        // Following adds the section to the user's list directly. Unfollowing goes through
        // unfollowSection with the source and the section's unfollow ad metric, if it has one.
        if (user.isFollowing(section)) user.unfollowSection(section, true, from, section.adMetricValues?.unfollow, null) else user.sections.add(section)
        UsageEventFactory.create(UsageEvent.EventCategory.general, UsageEvent.EventAction.tap_action, section, null, null)
                .set(UsageEvent.CommonEventData.target_id, feedId)
                .set(UsageEvent.CommonEventData.nav_from, from)
                .submit()
        refresh()
    }

    private fun refresh() {
        // With no section, the button counts as not following and shows the follow label.
        val following = section?.let { FlipboardManager.instance.user.isFollowing(it) } == true
        setText(if (following) R.string.toolbar_following else R.string.toolbar_follow)
    }
}
