/*
 * Robolectric tests for SectionItemActions, the action sheets for one feed item: the overflow
 * menu, the show-less sheet, the report sheet, and the reason text with links to sections. Each
 * test opens a sheet, reads row titles from the latest dialog's view tree and taps rows by title.
 * It then checks started intents, the fake network on the shared manager, user state, events
 * posted on the user's event bus and logged usage events. Server work is asynchronous, so waitFor
 * polls until it lands. setUp builds a new activity for each test and collects every bus event
 * into posted.
 */
package flipboard.gui.section

import android.content.DialogInterface
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.res.R
import flipboard.activities.FlipboardActivity
import flipboard.model.*
import flipboard.service.*
import flipboard.toolbox.usage.UsageEndpoint
import flipboard.toolbox.usage.UsageEvent.CommonEventData.*
import flipboard.toolbox.usage.UsageEvent.EventAction.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SectionItemActionsTest {
    private lateinit var activity: FlipboardActivity
    private val user get() = FlipboardManager.instance.user
    private val server get() = FlipboardManager.instance.flapClient.network
    private val section = Section("sec1")
    /**
     * Holds every object posted on the user's event bus after setUp, for checks on item and flag
     * events.
     */
    private val posted = mutableListOf<Any>()

    @Before
    fun setUp() {
        RemoteConfig.current = RemoteConfig.Config()
        UsageEndpoint.received.clear()
        activity = Robolectric.buildActivity(FlipboardActivity::class.java).setup().get()
        user.eventBus.events().subscribe { posted.add(it) }
    }

    private fun link(id: String?, title: String, type: String = "topic") = FeedSectionLink().apply { remoteid = id; this.title = title; feedType = type }
    private fun reason(text: String?, vararg links: FeedSectionLink) = FeedItem.Reason().apply { this.text = text; sectionLinks = links.toList() }
    /**
     * The item can mute and share and has a social id, so sheets built from it show their mute and
     * owner rows.
     */
    private fun item() = FeedItem().apply { id = "i1"; sourceURL = "https://ex.com/a"; sourceDomain = "ex.com"; canMute = true; canShareLink = true; feedItemSocialId = "s1" }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Polls up to 100 rounds of looper drain and 20 ms sleep, about 2 seconds, and returns quietly
     * if done never holds; the assertion that follows then reports the failure.
     */
    private fun waitFor(done: () -> Boolean) = repeat(100) { idle(); if (done()) return; Thread.sleep(20) }
    /**
     * Lists a view and all its descendants depth-first, each parent before its children.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
    private fun sheetViews() = views(ShadowDialog.getLatestDialog().window!!.decorView)
    /**
     * Plain rows carry the action-sheet title id and topic toggle rows carry the topic name id;
     * collecting both gives every row in view order.
     */
    private fun titles() = sheetViews().filter { it.id == R.id.action_sheet_item_title || it.id == R.id.topic_name } as List<TextView>
    private fun rows() = titles().map { it.text.toString() }
    private fun view(id: Int) = sheetViews().first { it.id == id }
    private fun tap(row: String) {
        val parent = titles().first { it.text.toString() == row }.parent as View
        (parent.findViewById<View>(R.id.topic_select) ?: parent).performClick()
        idle()
    }
    /**
     * Done applies every toggle chosen in the sheet at once.
     */
    private fun done() { view(R.id.action_sheet_done).performClick(); idle() }
    private fun events(action: flipboard.toolbox.usage.UsageEvent.EventAction) = UsageEndpoint.received.filter { it.action == action }.map { it.data }

    @Test
    fun overflowOffersTheRowsThatApplyAndViewOnWebOpensThePage() {
        user.userId = "u1"
        section.meta.ownerId = "u1"
        val item = item().apply { reason = reason("Because you follow Cats", link("t1", "Cats")) }
        SectionItemActions.showOverflowMenuSimple(activity, View(activity), item, section, null, null, 0, true, true, true, false, false)
        idle()
        // Signed in as the section owner with every flag on, the simple overflow lists all nine
        // rows in this order.
        assertEquals(listOf("Like", "Share", "Send", "View on web", "Show less", "Mute ex.com", "Report", "Remove", "Manage"), rows())
        assertEquals("Because you follow Cats", (view(R.id.action_sheet_description) as TextView).text.toString())
        tap("View on web")
        assertEquals("https://ex.com/a", shadowOf(activity).nextStartedActivity.dataString)
        // Opening the overflow logs tap_item_overflow, then the view-on-web tap logs
        // tap_view_on_web.
        assertEquals(listOf(tap_item_overflow, tap_view_on_web), UsageEndpoint.received.map { it.action })
    }

    @Test
    fun overflowRowsFollowSignInAuthorshipOwnershipAndAds() {
        fun open(item: FeedItem, target: Section = section): List<String> {
            SectionItemActions.showOverflowMenu(activity, View(activity), item, target, showLike = true)
            idle()
            return rows()
        }
        // Signed out, only view on web, show less, mute and report remain.
        assertEquals(listOf("View on web", "Show less", "Mute ex.com", "Report"), open(item()))
        user.userId = "u1"
        val authored = item().apply { userid = "u1"; isLiked = true }
        // For the user's own liked post in a group, Unlike replaces Like and a remove-from-group
        // row is added.
        assertEquals(listOf("Unlike", "View on web", "Show less", "Mute ex.com", "Report", "Remove post from group"),
                open(authored, Section("g1", feedType = "group")))
        // An ad item loses show less and mute.
        assertEquals(listOf("Like", "View on web", "Report"), open(item().apply { flintAd = Ad() }))
        section.meta.ownerId = "u1"
        // Without a social id, only Like is added to the signed-out rows, even though the user now
        // owns the section.
        assertEquals(listOf("Like", "View on web", "Show less", "Mute ex.com", "Report"), open(item().apply { feedItemSocialId = null }))
    }

    @Test
    fun showLessAppliesTheChosenTogglesOnDone() {
        // Topic rows are offered only when the section supports topic feedback; the next test
        // covers the case without it.
        section.meta.supportsTopicFeedback = true
        // Board b1 starts at version 4 holding Cats; removing Cats from it is expected to raise
        // the version to 5.
        server.boards["b1"] = Board("b1", "board1", 4, listOf(link("t1", "Cats")))
        // Birds is followed by the user, so toggling it unfollows.
        val birds = Section("t3").also { user.sections.add(it) }
        val item = item().apply {
            reason = reason("Cats in MyBoard", link("board1", "MyBoard", "board"), link("t1", "Cats"), link("t3", "Birds"))
            relatedTopics = listOf(link("t2", "Dogs"))
        }
        SectionItemActions.showLessOptions(activity, item, section, null, "src")
        // The sheet shows a loading view first, so the rows are waited for.
        assertEquals(View.VISIBLE, view(R.id.action_sheet_loading).visibility)
        waitFor { rows().size == 4 }
        // The board link gives no row of its own; the rows are the board's topic, the followed
        // section, the related topic and then the domain mute.
        assertEquals(listOf("#Cats", "Birds", "#Dogs", "Mute ex.com"), rows())
        // Every row is toggled before Done, so all four changes are applied together.
        rows().forEach { tap(it) }
        done()
        waitFor { server.boards["b1"]!!.version == 5 && server.negativePreferences.size == 2 }
        // Cats leaves the board, Birds is unfollowed, Dogs gets a topic negative preference, the
        // page gets a url one and the domain is muted for the user.
        assertEquals(emptyList<FeedSectionLink>(), server.boards["b1"]!!.subsections)
        assertFalse(birds in user.sections)
        assertEquals(setOf("topic:t2", "url:https://ex.com/a"), server.negativePreferences.map { "${it.type}:${it.id}" }.toSet())
        assertEquals(setOf("ex.com"), user.mutedDomains)
        assertTrue(posted.any { it is User.ItemEvent && it.type == User.ItemEventType.DISINTEREST })
        // Only Dogs and the domain mute log show_less events, each with success 1; the mute has no
        // target id.
        assertEquals(listOf(listOf(1, "not_interesting", "t2"), listOf(1, "mute_domain", null)),
                events(show_less).map { listOf(it[success], it[method], it[target_id]) })
    }

    @Test
    fun showLessWithoutTopicFeedbackOffersOnlyMuteAndCancelLogsFailure() {
        user.sections.add(Section("t3"))
        val item = item().apply { reason = reason("Birds", link("t3", "Birds")); relatedTopics = listOf(link("t2", "Dogs")) }
        SectionItemActions.showLessOptions(activity, item, section, null, "src")
        idle()
        // Without topic feedback, only the domain mute is offered even though related and followed
        // topics exist.
        assertEquals(listOf("Mute ex.com"), rows())
        ShadowDialog.getLatestDialog().cancel()
        idle()
        // Cancelling the sheet logs one show_less with success 0.
        assertEquals(listOf(0 to "show_less"), events(show_less).map { it[success] to it[method] })
    }

    @Test
    fun reportOffensiveConfirmFlagsAndHidesTheItem() {
        val item = item().apply { relatedTopics = listOf(link("t2", "Dogs")) }.also { SectionItemActions.showReportMenu(activity, it, section, "src") }
        idle()
        // The seven report reasons, in this order, for an item without a paywall.
        assertEquals(listOf("Off topic", "Paywalled", "Intrusive ads", "Copyright or trademark infringement", "Offensive", "Adult content", "Objectionable"), rows())
        tap("Offensive")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { server.flags.isNotEmpty() }
        assertEquals(listOf("offensive:sec1:s1"), server.flags.map { "${it.type}:${it.sectionId}:${it.socialId}" })
        assertTrue(item in user.hiddenItems)
        assertTrue(posted.any { it is User.ItemFlaggedEvent && it.item === item })
        assertEquals(listOf(1 to "offensive"), events(report).map { it[success] to it[target_id] })
    }

    @Test
    fun offTopicSendsOneGroupFlagPerChosenTopicAndPaywallRowHidesWhenPaywalled() {
        val item = item().apply { paywall = true; relatedTopics = listOf(link("t2", "Dogs"), link("t1", "Cats"), link("t3", "Birds")) }
        SectionItemActions.showReportMenu(activity, item, Section("g1", feedType = "group"), "src")
        idle()
        // A paywalled item has no Paywalled reason.
        assertFalse("Paywalled" in rows())
        tap("Off topic")
        // Birds is tapped twice and toggles back off, leaving Dogs and Cats chosen.
        listOf("Not about Dogs", "Not about Cats", "Not about Birds", "Not about Birds").forEach { tap(it) }
        done()
        waitFor { server.flags.size == 2 }
        // In a group section, each chosen topic sends its own reportGroupPost flag keyed by topic
        // id, and one show_less event lists the ids comma-separated in row order.
        assertEquals(setOf("reportGroupPost:t2", "reportGroupPost:t1"), server.flags.map { "${it.type}:${it.sectionId}" }.toSet())
        assertTrue(posted.any { it is User.ItemEvent && it.type == User.ItemEventType.OFF_TOPIC })
        assertEquals("Dogs,Cats", events(show_less).single()[target_id])
    }

    @Test
    fun reasonTextLinksOpenTheirSection() {
        val item = item().apply { reason = reason("Because you follow Cats", link("t1", "Cats"), link(null, "follow")) }
        val text = SectionItemActions.buildReasonText(activity, item, section, "nav") as Spanned
        // Only links with a remote id become clickable spans; the link with a null id adds none.
        val span = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("Cats", text.substring(text.getSpanStart(span), text.getSpanEnd(span)))
        span.onClick(View(activity))
        // Clicking the span starts the section's deep-link URI and leaves a topic section for that
        // id in the section manager.
        assertEquals("flipboard://section/t1", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(FlipboardManager.instance.sectionManager.getSection("t1").isTopic)
    }

    @Test
    fun reasonTextIsNullForTocAdsAndMissingText() {
        fun text(item: FeedItem, target: Section = section) = SectionItemActions.buildReasonText(activity, item, target, "nav")?.toString()
        val withReason = item().apply { reason = reason("Because") }
        // No reason text for a toc section, an ad, or an item whose reason or its text is missing.
        assertNull(text(withReason, Section("toc", feedType = "toc")))
        assertNull(text(withReason.apply { flintAd = Ad() }))
        assertNull(text(item()))
        assertNull(text(item().apply { reason = reason(null) }))
        section.meta.reason = reason("From the section")
        // An item without a reason falls back to the section's meta reason.
        assertEquals("From the section", text(item()))
    }
}
