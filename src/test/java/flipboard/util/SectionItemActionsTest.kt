/*
 * Exercises SectionItemActions, which turns taps on a section's items, menus and metrics into
 * started activities, dialogs, carousel updates and server requests. Each test builds fresh
 * actions over a FlipboardActivity with a plain FrameLayout as content. Outcomes are read from the
 * next started intent, the latest dialog or popup menu, and the fake network server. started waits
 * for an intent and consumes it, so each call sees only the next launch.
 */
package flipboard.util

import android.app.Activity
import android.content.*
import android.content.pm.PackageInfo
import android.media.MediaPlayer
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import app.res.R
import flipboard.activities.*
import flipboard.gui.section.SectionCarouselPage
import flipboard.history.*
import flipboard.model.*
import flipboard.service.*
import flipboard.toolbox.usage.UsageEvent.Filter.search_history
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class SectionItemActionsTest {
    private val activity by lazy { Robolectric.buildActivity(FlipboardActivity::class.java).setup().get().also { it.setContentView(FrameLayout(it)) } }
    private val user get() = FlipboardManager.instance.user
    private val server get() = FlipboardManager.instance.flapClient.network
    private val section = Section("r1", "Cats")
    private val view get() = View(activity)

    /**
     * Only the section, the carousel state and the subsection and mute callbacks vary between
     * tests.
     */
    private fun actions(s: Section = section, state: CarouselState? = null, onSub: ((ValidSectionLink) -> Unit)? = null, onMute: (() -> Unit)? = null) =
            SectionItemActions(activity, s, onSub, state, null, view, onMute, "nav")
    private fun item(id: String = "i1", type: String = "post") = FeedItem().apply { this.id = id; this.type = type; sourceURL = "https://ex.com/$id"; canShareLink = true }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun <T : Any> until(get: () -> T?): T {
        repeat(300) { idle(); get()?.let { return it }; Thread.sleep(10) }
        throw AssertionError("timed out")
    }
    /**
     * nextStartedActivity removes the intent it returns, so successive calls see successive
     * launches.
     */
    private fun started() = until { shadowOf(activity).nextStartedActivity }
    private fun opened(open: () -> Unit) = open().let { started().dataString }
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
    /**
     * Titles of the rows in the latest dialog, which is where the action sheet is shown.
     */
    private fun rows() = views(ShadowDialog.getLatestDialog().window!!.decorView).filter { it.id == R.id.action_sheet_item_title }.map { it as TextView }
    private fun overflow(s: Section) = actions(s).showOverflowMenu(view, "nav").let { idle() }
    private fun overflowRows(s: Section) = overflow(s).let { rows().map { it.text.toString() } }

    @Test
    fun opensSectionsItemsAndLinksWithTheLastFilter() {
        val picked = mutableListOf<ValidSectionLink>()
        val a = actions(onSub = { picked += it })
        val link = ValidSectionLink("topic/dogs", "Dogs", null)
        a.setFilter(search_history)
        a.openSectionLink(link)
        // The filter set earlier travels with the section link as the flipboard_filter extra.
        assertEquals(search_history, started().getSerializableExtra("flipboard_filter"))
        // Items open their source URLs, while the magazine cover and follow both open the
        // section's deep link.
        assertEquals(listOf("https://ex.com/i1", "https://ex.com/i2", "https://flip.it/1", "flipboard://section/r1", "flipboard://section/r1", "https://ex.com/u"),
                listOf(opened { a.openItem(item()) }, opened { a.openItemWithView(item("i2"), view) }, opened { a.openSectionFrom("nav") },
                        opened { a.openMagazineCover() }, opened { a.followSection("nav") }, opened { a.openUrl("https://ex.com/u") }))
        a.openItemWithView(item("i3"), view)
        // The filter also applies to later opens, not just the first.
        assertEquals(search_history, started().getSerializableExtra("flipboard_filter"))
        a.openLayoutEditor()
        assertEquals(Intent.ACTION_EDIT, started().action)
        a.notifySubsectionSelected(link)
        assertEquals(listOf(link), picked)
        server.sidebarGroups["r1"] = listOf(SidebarGroup())
        a.openSection()
        // openSection loads the sidebar groups from the server into the section.
        until { section.sidebarGroups.value }
    }

    @Test
    fun openItemInFeedBumpsPageAndFlagsOnlyWithStateAndNotSectionLinks() {
        val state = SectionCarouselActivity().apply { carouselPages[section] = SectionCarouselPage() }
        // A section-link item opens its URL and advances the page index to 1 but sets no carousel
        // flag.
        assertEquals("https://ex.com/l1", opened { actions(state = state).openItemInFeed(SectionLinkItem(item("l1", "section"), null, "L"), view, "nav") })
        assertEquals(1 to null, state.carouselPages[section]!!.pageIndex to state.carouselFlags[section])
        val post = ValidItem.fromFeedItem(item())!!
        actions(state = state).openItemInFeed(post, view, "nav")
        // A post advances the page to 2 and flags the section.
        assertEquals(2 to true, state.carouselPages[section]!!.pageIndex to state.carouselFlags[section])
        val bare = SectionCarouselActivity()
        actions(state = bare).openItemInFeed(post, view, "nav")
        // Without a page for the section nothing is created, but the flag is still set.
        assertEquals(emptyMap<Section, SectionCarouselPage>() to true, bare.carouselPages to bare.carouselFlags[section])
    }

    @Test
    fun overflowShowsMagazineMenuWithSectionMenuOptionsAndFollowsTheSectionKind() {
        user.userId = "u1"
        user.magazines += Magazine("mine", "Mine", Magazine.Author("u1"))
        // A magazine whose target the user owns gets the magazine menu: view cover, edit layout,
        // add to home and delete.
        assertEquals(listOf("View cover", "Edit layout", "Add to home", "Delete"), overflowRows(Section("m1", feedType = "magazine").apply { meta.magazineTarget = "mine" }))
        assertEquals("flipboard://section/m1", opened { (rows()[0].parent as View).performClick() })
        // A cover section and a recommended section each get their own shorter menu.
        assertEquals(listOf("Edit layout", "Refresh", "Add to home"), overflowRows(Section("c1", feedType = "cover")))
        assertEquals(listOf("Refresh", "Add to home"), overflowRows(Section("rec", feedType = "recommended")))
        val dynamic = Section("d1", feedType = "magazine").apply { meta.dynamicFeed = true }
        server.sidebarGroups["d1"] = listOf(SidebarGroup())
        overflow(dynamic)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // A dynamic magazine shows a popup menu instead of a sheet, holding only Refresh, which
        // reloads its sidebar groups.
        assertEquals(1 to "Refresh", popup.menu.size() to popup.menu.getItem(0).title.toString())
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(0))
        until { dynamic.sidebarGroups.value }
        val shown = ShadowDialog.getLatestDialog()
        overflow(Section("p1"))
        // A plain section shows neither a new dialog nor a new popup.
        assertTrue(shown === ShadowDialog.getLatestDialog() && popup === ShadowPopupMenu.getLatestPopupMenu())
    }

    @Test
    fun metricsShowFollowersOrOpenTheirLists() {
        server.followers["r1"] = listOf("ann", "bob")
        val a = actions()
        a.onMetricClicked("follower")
        // Waits for the followers list with three entries: a first one, then ann and bob at
        // positions 1 and 2.
        val list = until { views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<ListView>().firstOrNull()?.takeIf { it.count == 3 } }
        assertEquals(listOf("ann", "bob"), (1..2).map { list.getItemAtPosition(it) })
        mapOf("magazineCount" to "magazines", "favorite" to "favorites", "videos" to "videos", "packageCount" to "package").forEach { (metric, list) ->
            a.onMetricClicked(metric)
            // Each metric opens a list deep link whose last segment holds the URL-encoded list
            // name and section id.
            assertEquals("flipboard/list%2F$list%2Fr1", started().data!!.lastPathSegment)
        }
        section.remoteId = null
        // With no remote id, none of these metrics starts anything.
        listOf("likes", "videos", "packageCount").forEach { a.onMetricClicked(it) }
        idle()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun optOutDialogOnlyWithTitleAndLinkAndConfirmUnfollows() {
        user.sections += Section("o1")
        val offered = item().apply { optOutSectionLink = FeedSectionLink().apply { remoteid = "o1" } }
        actions().onOptOutClicked(FranchiseItem(offered, null, null))
        actions().onOptOutClicked(FranchiseItem(item(), null, "Less"))
        idle()
        // No dialog unless the item has both an opt-out link and a title.
        assertNull(ShadowDialog.getLatestDialog())
        actions().onOptOutClicked(FranchiseItem(offered, null, "Less"))
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming unfollows o1 and hides the offered item.
        assertEquals(emptyList<Section>() to setOf(offered), user.sections to user.hiddenItems)
    }

    @Test
    fun toggleAudioPausesTheCurrentItemAndPlaysAnother() {
        val (first, second) = listOf("a1", "a2").map {
            // Gives each audio URL a media entry so the shadow player can prepare and play it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://ex.com/$it"), ShadowMediaPlayer.MediaInfo(1000, 0))
            AudioItem(item(it, "audio"), null, null, null, null)
        }
        val player = FlipboardManager.instance.mediaPlayer
        // Toggles an item, runs the main looper, then reads whether the private player inside the
        // shared AudioPlayer is playing.
        val playing = { audio: AudioItem<FeedItem> ->
            actions().toggleAudio(audio)
            idle()
            (AudioPlayer::class.java.getDeclaredField("player").apply { isAccessible = true }.get(player) as MediaPlayer).isPlaying
        }
        // Toggling the playing item pauses it, and toggling another item plays that one.
        assertEquals(listOf(true, false, true), listOf(playing(first), playing(first), playing(second)))
        assertSame(second, player.current)
    }

    @Test
    fun muteRunsOnAnyResultAndShareUsesMessengerWhenInstalled() {
        var muted = 0
        actions(onMute = { muted++ }).muteSection()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MuteActivity::class.java.name, request.intent.component!!.className)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        // The mute callback runs even though the result was cancelled.
        assertEquals(1, muted)
        actions().shareItem(item())
        idle()
        // With that package absent, sharing falls back to the bottom sheet.
        assertTrue(activity.bottomSheet.isSheetShowing)
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.facebook.orca" })
        actions().shareItem(item())
        // Once the package is installed, the share goes straight to it and is started from the
        // application.
        val sent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.facebook.orca" to "https://ex.com/i1", sent.`package` to sent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
