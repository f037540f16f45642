/*
 * Exercises FeedNavigator's dialogs and bottom sheets with a ViewHistoryActivity as host. It
 * covers sharing through a target sheet, tagging shared links, flag and user reports, sign-in
 * before liking or flipping, and the confirmations for removing, commenting and muting. Requests
 * go to the fake network behind FlipboardManager's flap client, and tests read its recorded flags,
 * likes, reports, flips, comments, removals and mutes. Much of the work finishes later, so until
 * idles and polls for the recorded result, and button idles before pressing so the dialog exists.
 */
package flipboard.util

import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import flipboard.activities.ServiceLoginActivity
import flipboard.history.ViewHistoryActivity
import flipboard.model.Ad
import flipboard.model.AdMetricValues
import flipboard.model.FeedItem
import flipboard.model.FeedSectionLink
import flipboard.service.AdMetrics
import flipboard.service.FlapServer
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedNavigatorTest {
    /**
     * Built on first use, so each test gets its own fully set-up activity.
     */
    private val activity by lazy { Robolectric.buildActivity(ViewHistoryActivity::class.java).setup().get() }
    private val server get() = FlipboardManager.instance.flapClient.network
    private val user get() = FlipboardManager.instance.user

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 500 rounds of idling and 10 ms sleeps; returns the first non-null value of get,
     * otherwise fails the test.
     */
    private fun <T : Any> until(get: () -> T?): T {
        repeat(500) { idle(); get()?.let { return it }; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    private fun button(which: Int) {
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        idle()
    }

    /**
     * Registers an app that answers a plain-text ACTION_SEND, so it appears as a share target with
     * the given label.
     */
    private fun target(pkg: String, label: String) = shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SEND).setType("text/plain"),
            ResolveInfo().apply { nonLocalizedLabel = label; activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Share" } })

    /**
     * Skips child 0 of the sheet and returns the remaining rows in order as TextViews.
     */
    private fun rows() = (activity.bottomSheet.sheetView as ViewGroup).let { v -> (1 until v.childCount).map { v.getChildAt(it) as TextView } }

    private fun find(view: View, match: (View) -> Boolean): View? = if (match(view)) view else
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    @Test
    fun sharePicksTargetStartsItWithCuratorTagsAndRanksItFirstNextTime() {
        // The host app's own package and the bluetooth package are left out, and the rest sort by
        // label, Alpha before Beta.
        listOf("com.b" to "Beta", "com.a" to "Alpha", activity.packageName to "Self", "com.android.bluetooth" to "Bt").forEach { target(it.first, it.second) }
        val section = Section("auth/u/mag")
        val item = FeedItem().apply { isSection = true; title = "Mag"; sourceURL = "https://flipboard.com/@u/mag" }
        val background = ColorDrawable(0xFFFFFFFF.toInt())
        activity.contentView.background = background
        FeedNavigator.shareItem(activity, section, item, "nav")
        assertEquals(listOf("Alpha", "Beta"), rows().map { it.text })
        // While the sheet is open, the content background is swapped for a ColorDrawable of this
        // color.
        assertEquals(0x66000000, (activity.contentView.background as ColorDrawable).color)
        rows()[1].performClick()
        idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.b", started.component!!.packageName)
        // The shared text is the title, a newline and the URL with share query parameters
        // appended; this section gets the curator_share medium.
        assertEquals("Mag\nhttps://flipboard.com/@u/mag?from=share&utm_source=flipboard&utm_medium=curator_share",
                started.getStringExtra(Intent.EXTRA_TEXT))
        assertFalse(activity.bottomSheet.isSheetShowing)
        // Closing the sheet puts back the very drawable that was there before.
        assertSame(background, activity.contentView.background)
        // The restorers removed themselves: another sheet leaves the background alone.
        val other = ColorDrawable(0)
        activity.contentView.background = other
        activity.bottomSheet.showWithSheetView(View(activity))
        activity.bottomSheet.dismissSheet()
        assertSame(other, activity.contentView.background)
        FeedNavigator.shareItem(activity, section, item, "nav")
        // Beta, the target used last, now ranks first.
        assertEquals(listOf("Beta", "Alpha"), rows().map { it.text })
    }

    @Test
    fun shareTagsOnlyOwnDomainSectionsAndReportsMissingUrl() {
        target("com.a", "Alpha")
        // Shares an item, picks the only target and returns the started intent, or null when
        // nothing started.
        fun share(url: String?, remoteId: String, ad: Boolean = false): Intent? {
            val item = FeedItem().apply { isSection = true; sourceURL = url }
            if (ad) item.apply { flintAd = Ad(); metricValues = AdMetricValues().apply { share = "https://ads/share" } }
            FeedNavigator.shareLink(activity, item, Section(remoteId), "nav")
            rows()[0].performClick()
            idle()
            assertFalse(activity.bottomSheet.isSheetShowing)
            return shadowOf(activity).nextStartedActivity
        }
        // A link on the app's own domain gets the share parameters with medium share for this
        // section, and a link on another domain goes out unchanged.
        assertEquals("https://flipboard.com/s?from=share&utm_source=flipboard&utm_medium=share",
                share("https://flipboard.com/s", "topic/x")!!.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("https://example.com/s", share("https://example.com/s", "auth/x")!!.getStringExtra(Intent.EXTRA_TEXT))
        // With no URL nothing starts and an error toast shows, and for an ad item the share metric
        // URL is still sent.
        assertEquals(null, share(null, "topic/x", ad = true))
        assertEquals("Could not share this item", ShadowToast.getTextOfLatestToast())
        assertEquals("https://ads/share", AdMetrics.sent.last().url)
    }

    @Test
    fun flagRequestFollowsItemKindAndCancelOrDismissReportCancelled() {
        var cancelled = 0
        fun report(item: FeedItem, section: Section) = FeedNavigator.Reporter.report(activity, section, item, "spam", false, {}, { cancelled++ })
        // A post in a group section is flagged with type reportGroupPost instead of the given
        // reason.
        report(FeedItem().apply { feedItemSocialId = "p" }, Section("g", null, "group"))
        button(BUTTON_POSITIVE)
        // A section cover flags sectionIdToReportWhenFlagged with no social id, using the given
        // reason.
        report(FeedItem().apply { isSectionCover = true; sectionIdToReportWhenFlagged = "mag" }, Section("s"))
        button(BUTTON_POSITIVE)
        // Compared as a set because the two requests may arrive in either order.
        val flags = until { server.flags.toList().takeIf { it.size == 2 } }
        assertEquals(setOf("p/g/reportGroupPost", "null/mag/spam"), flags.map { "${it.socialId}/${it.sectionId}/${it.type}" }.toSet())
        report(FeedItem(), Section("s"))
        button(BUTTON_NEGATIVE)
        report(FeedItem(), Section("s"))
        idle()
        // Dismissing without a button also counts as cancel, so the negative press and the dismiss
        // make 2.
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals(2, cancelled)
    }

    @Test
    fun reportUserFromLikesListSendsReportAndShowsSnackbar() {
        server.likes.add(FlapServer.Like("u9", "soc", "sec"))
        val item = FeedItem().apply { feedItemSocialId = "soc" }
        SectionItemActions(activity, Section("sec"), null, null, null, View(activity), null, "nav").openLikes(item, item)
        // Tapping the first row of the likes sheet opens the report confirmation.
        until { (activity.bottomSheet.sheetView as? ViewGroup)?.getChildAt(0) }.performClick()
        button(BUTTON_POSITIVE)
        val report = until { server.reportedUsers.singleOrNull() }
        assertEquals(listOf("u9", "sec", "inappropriate"), listOf(report.userId, report.sectionId, report.reason))
        until { find(activity.window.decorView) { it is TextView && it.text == "Report sent, thank you" } }
    }

    @Test
    fun refusedShareLinkShowsActionError() {
        // For a blank section id the navigator shows the generic error toast and starts no
        // activity.
        FeedNavigator.openSectionFrom(activity, Section(" "), "nav", 0)
        until { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Something went wrong, please try again" } }
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun likeOfAnotherServiceSignsInFirstThenLikes() {
        val item = FeedItem().apply { service = "twitter"; feedItemSocialId = "t1" }
        FeedNavigator.likeItem(activity, Section("sec"), item, item, "nav")
        button(BUTTON_POSITIVE)
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals("twitter", login.intent.getStringExtra("service"))
        // Creating the login screen with that intent stores the account for the service, which the
        // store case of flip below also relies on.
        Robolectric.buildActivity(ServiceLoginActivity::class.java, login.intent).create()
        // The OK result resumes the like: the item is marked liked and the like reaches the
        // server.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null)
        idle()
        assertTrue(item.isLiked)
        until { server.likes.singleOrNull { it.socialId == "t1" } }
    }

    @Test
    fun onlyOkWithStoredAccountGoesOn() {
        val item = FeedItem().apply { service = "twitter" }
        FeedNavigator.likeItem(activity, Section("sec"), item, item, "nav")
        button(BUTTON_POSITIVE)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertFalse(item.isLiked)
        fun flip(result: Int, store: Boolean) {
            FeedNavigator.flipUrl(activity, "https://a.com/x", Section("mag"), "nav")
            button(BUTTON_POSITIVE)
            val login = shadowOf(activity).nextStartedActivityForResult
            if (store) Robolectric.buildActivity(ServiceLoginActivity::class.java, login.intent).create()
            shadowOf(activity).receiveResult(login.intent, result, null)
            idle()
        }
        // Counting dialogs: the like prompt is 1, the cancelled flip adds its prompt (2), and OK
        // without a stored account adds only its prompt (3), so nothing goes on.
        flip(Activity.RESULT_CANCELED, false)
        flip(Activity.RESULT_OK, false)
        assertEquals(3, ShadowDialog.getShownDialogs().size)
        flip(Activity.RESULT_OK, true)
        // With the account stored, OK adds the prompt and one more dialog (5), whose positive
        // button below completes the flip into mag.
        assertEquals(5, ShadowDialog.getShownDialogs().size)
        button(BUTTON_POSITIVE)
        assertEquals("mag", until { server.flips.singleOrNull { it.url == "https://a.com/x" } }.sectionId)
    }

    @Test
    fun confirmActionsRemoveCommentAndMute() {
        val link = FeedSectionLink().apply { remoteid = "linked"; title = "Linked" }
        user.sectionLinks.add(link)
        val section = Section("sec")
        // Removing a section-link item takes it out of the user's section links.
        FeedNavigator.removeItem(activity, FeedItem(link), section)
        button(BUTTON_POSITIVE)
        assertFalse(link in user.sectionLinks)
        val item = FeedItem().apply { feedItemSocialId = "p"; title = "Post" }
        FeedNavigator.removeItem(activity, item, section)
        button(BUTTON_NEGATIVE)
        // Leaves time for any removal request to reach the fake server before checking that the
        // negative press sent none.
        Thread.sleep(50)
        assertTrue(server.removedItems.isEmpty())
        FeedNavigator.removeItem(activity, item, section)
        button(BUTTON_POSITIVE)
        until { user.hiddenItems.takeIf { item in it } }
        assertEquals(setOf("p" to "sec"), server.removedItems)
        FeedNavigator.openComments(item, section, activity, "nav", true)
        idle()
        (find(ShadowDialog.getLatestDialog().window!!.decorView) { it is EditText } as EditText).setText("Nice")
        button(BUTTON_POSITIVE)
        assertEquals("Comment posted", ShadowToast.getTextOfLatestToast())
        assertEquals("Nice", until { server.comments.singleOrNull() }.text)
        // From the overflow menu, manageItem mutes the section and records it on the server.
        FeedNavigator.manageItem(item, section, UsageEvent.MethodEventData.overflow_menu, "nav")
        until { section.isMuted.takeIf { it } }
        assertTrue("sec" in server.mutedSections)
    }
}
