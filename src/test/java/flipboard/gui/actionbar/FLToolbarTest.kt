/*
 * Robolectric tests for FLToolbar: how it is built from XML attributes, which feed-item and
 * web-page menu entries it shows, what each entry does when tapped, and the order in which click
 * listeners run. Each test builds a toolbar into one lazily created activity and fires actions
 * through the menu, as a tap would. It drains the main looper, then checks toasts, dialogs,
 * started intents, logged usage events and the fake network held by the shared manager. Server
 * effects arrive asynchronously, so they are polled with until rather than asserted right after
 * the click.
 */
package flipboard.gui.actionbar

import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.res.ColorStateList
import android.graphics.*
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.Toolbar
import app.ids.large.R
import flipboard.activities.FlipboardActivity
import flipboard.gui.FollowButton
import flipboard.gui.item.WebDetailView
import flipboard.model.FeedItem
import flipboard.preference.FLPreferenceActivity
import flipboard.service.*
import flipboard.toolbox.usage.UsageEndpoint
import flipboard.toolbox.usage.UsageEvent
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class FLToolbarTest {
    // Built on first use and shared by every toolbar in a test; each new toolbar replaces the
    // activity's content view.
    private val activity by lazy { Robolectric.buildActivity(FlipboardActivity::class.java).setup().get() }
    // user and server are getters, so they always read whatever the manager holds at the moment of
    // use.
    private val user get() = FlipboardManager.instance.user
    private val server get() = FlipboardManager.instance.flapClient.network
    private val section = Section("topic/cats", "Cats", "topic")
    // Every feed-item menu id, in the order the toolbar adds them; expected menus are written as
    // this list minus the ids that should be missing.
    private val all = listOf(R.id.action_reader_mode, R.id.action_like, R.id.action_comment, R.id.action_share, R.id.action_share_link,
            R.id.action_flip, R.id.action_save, R.id.action_open_url, R.id.action_mark_unread, R.id.action_tuning, R.id.action_mute)

    @Before
    fun setUp() {
        // Remote config, the usage log and the user live in singletons that outlast a test, so
        // they are reset here; this undoes briefingPlus and userId changes made by earlier tests.
        RemoteConfig.current = RemoteConfig.Config()
        UsageEndpoint.received.clear()
        user.userId = "u1"
    }

    // Runs every task queued on the paused main looper, so posted UI work is done before an
    // assertion.
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    // Polls up to 300 rounds, draining the looper and sleeping 10 ms each time, so it waits about
    // 3 seconds before failing; it returns the first non-null value of get.
    private fun <T : Any> until(get: () -> T?): T {
        repeat(300) { idle(); get()?.let { return it }; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    // Each pair is an attribute resource id and its string value, built into an AttributeSet as if
    // inflated from XML; setting the toolbar as content view attaches it before the test uses it.
    private fun toolbar(vararg attrs: Pair<Int, String>): FLToolbar {
        val set = Robolectric.buildAttributeSet().apply { attrs.forEach { addAttribute(it.first, it.second) } }.build()
        return FLToolbar(activity, set).also { activity.setContentView(it); idle() }
    }

    // Goes through performIdentifierAction, so the toolbar's own click dispatch runs, not a single
    // handler.
    private fun FLToolbar.click(id: Int) { menu.performIdentifierAction(id, 0); idle() }
    private fun FLToolbar.ids() = (0 until menu.size()).map { menu.getItem(it).itemId }
    private fun FLToolbar.kids() = (0 until childCount).map { getChildAt(it) }
    // An item that permits every action and has a source URL and social id, so a default feed menu
    // shows every id in all.
    private fun item() = FeedItem().apply { id = "i1"; sourceURL = "https://a.com/1"; canShareLink = true; canReply = true; canRead = true
        canUnread = true; isRead = true; canMute = true; feedItemSocialId = "s1" }
    // The defaults give the full menu; tests change one argument at a time to see which entries
    // drop out.
    private fun feedMenu(item: FeedItem = item(), target: Section = section, tuning: Boolean = true, t: FLToolbar = toolbar()) =
            t.apply { setupFeedItemMenu(target, item, true, true, item, "nav", tuning) }
    // Waits until the activity has started another one and returns that Intent.
    private fun started() = until { shadowOf(activity).nextStartedActivity }
    private fun events(action: UsageEvent.EventAction) = UsageEndpoint.received.filter { it.action == action }

    @Test
    fun buildsFromLayoutAttributes() {
        // toolbarButtons is a pipe-separated list of extra controls to add.
        val t = toolbar(R.attr.toolbarHomeEnabled to "true", R.attr.toolbarInverted to "true", R.attr.toolbarTitle to "Cats",
                R.attr.toolbarButtons to "title|follow|busy|personalize")
        assertEquals("Cats", t.title)
        assertEquals(Color.WHITE, (t.titleView as TextView).currentTextColor)
        assertTrue(t.kids().any { it is FollowButton })
        // The busy control adds the loading indicator, which starts hidden.
        assertEquals(View.GONE, t.loadingIndicator.visibility)
        assertTrue(t.kids().any { it is ImageView && it.contentDescription == "Personalize" })
        // Inversion is checked through the toolbar's own themed context, where colorControlNormal
        // resolves to white.
        val overlay = TypedValue().also { t.context.theme.resolveAttribute(androidx.appcompat.R.attr.colorControlNormal, it, true) }
        assertEquals(Color.WHITE, overlay.data)
        // The first ImageButton is the navigation button; with home enabled, tapping it finishes
        // the activity.
        t.kids().first { it is ImageButton }.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun logoShowsAppNameOpensMainScreenAndMovesMenuToOverflow() {
        val t = toolbar(R.attr.toolbarLogo to "true")
        val logo = t.titleView as TextView
        assertEquals("Flipboard", logo.text.toString())
        logo.performClick()
        // The logo tap starts another screen whose nav-from extra marks a return from a single
        // item.
        assertEquals("single_item_back", started().getStringExtra("flipboard_nav_from"))
        feedMenu(t = t)
        // With the logo shown, like is left out and no remaining entry asks for an action-bar
        // slot, so all go to the overflow.
        assertEquals(all - R.id.action_like, t.ids())
        assertTrue(t.ids().none { (t.menu.findItem(it) as MenuItemImpl).requestsActionButton() })
        // With briefingPlus on, the same tap finishes the activity instead.
        RemoteConfig.current.briefingPlus = true
        logo.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dividerTakesXmlColourElseTheDefaultOfItsShade() {
        // Draws a fresh toolbar onto a Canvas that keeps the paint colour of the last drawRect,
        // returning 0 if nothing was drawn.
        fun color(vararg attrs: Pair<Int, String>): Int {
            var c = 0
            toolbar(R.attr.toolbarDividerEnabled to "true", *attrs).draw(object : Canvas() {
                override fun drawRect(l: Float, t: Float, r: Float, b: Float, p: Paint) { c = p.color }
            })
            return c
        }
        // Without a colour attribute, the divider uses one default for the normal shade and
        // another when inverted.
        assertEquals(0xFFE0E0E0.toInt(), color())
        assertEquals(0xFF424242.toInt(), color(R.attr.toolbarInverted to "true"))
        assertEquals(Color.RED, color(R.attr.toolbarDividerColor to "#FFFF0000"))
        // A white XML colour is kept as given, even though white is also a possible default.
        assertEquals(Color.WHITE, color(R.attr.toolbarDividerColor to "#FFFFFFFF"))
    }

    @Test
    fun feedItemMenuMarksUnreadOnItemAndServer() {
        val item = item()
        val t = feedMenu(item)
        assertEquals(all, t.ids())
        t.click(R.id.action_mark_unread)
        assertFalse(item.isRead)
        // The unread call is asynchronous; until waits for the single recorded pair of section id
        // and item id.
        assertEquals("topic/cats" to "i1", until { server.unread.singleOrNull() })
    }

    @Test
    fun feedItemMenuShowsOnlyWhatAppliesToItemAndUser() {
        user.userId = null
        // Signed out, like and share are missing and every other entry stays.
        assertEquals(all - R.id.action_like - R.id.action_share, feedMenu().ids())
        user.userId = "u1"
        val bare = FeedItem().apply { isSection = true }
        // A section item sets none of the capability flags, so only reader mode, like, tuning and
        // mute remain.
        assertEquals(listOf(R.id.action_reader_mode, R.id.action_like, R.id.action_tuning, R.id.action_mute), feedMenu(bare).ids())
        // Passing tuning as false removes both tuning and mute.
        assertEquals(all - R.id.action_tuning - R.id.action_mute, feedMenu(tuning = false).ids())
        assertFalse(R.id.action_mute in feedMenu(item().apply { canMute = false }, Section("s")).ids())
        // Open URL still appears when sourceURL is null, as long as urls is not empty.
        assertTrue(R.id.action_open_url in feedMenu(item().apply { sourceURL = null; urls = listOf("https://a.com/2") }).ids())
        // commit writes synchronously, so the next menu build already sees reader mode turned off.
        AppPreferences.prefs().edit().putBoolean("feature_reader_mode", false).commit()
        assertFalse(R.id.action_reader_mode in feedMenu().ids())
    }

    @Test
    fun feedItemMenuClicksRunTheirActions() {
        val item = item().apply { urls = listOf("https://a.com/2"); reason = FeedItem.Reason().apply { text = "Because you follow Cats" } }
        val t = feedMenu(item)
        t.click(R.id.action_save)
        // Save confirms with a toast.
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        t.click(R.id.action_open_url)
        // Open URL starts a view of the first entry of urls, not of sourceURL, and logs one
        // tap_view_on_web event.
        assertEquals("https://a.com/2", started().dataString)
        assertEquals(1, events(UsageEvent.EventAction.tap_view_on_web).size)
        t.click(R.id.action_mute)
        // Mute opens an action sheet whose description is the item's reason text.
        assertEquals("Because you follow Cats", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.action_sheet_description).text.toString())
        t.click(R.id.action_tuning)
        assertEquals("Report this story", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.action_sheet_title).text.toString())
        t.click(R.id.action_comment)
        assertEquals("Add a comment", ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
        t.click(R.id.action_flip)
        // Flip opens an alert whose message is the item's source URL.
        assertEquals("https://a.com/1", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
        t.click(R.id.action_share_link)
        // Share link and share both open the activity's bottom sheet; it is dismissed between them
        // so the second check sees a new opening.
        assertTrue(activity.bottomSheet.isSheetShowing)
        activity.bottomSheet.dismissSheet()
        t.click(R.id.action_share)
        assertTrue(activity.bottomSheet.isSheetShowing)
    }

    @Test
    fun likeFollowsItemAlsoOnReattachAndReaderModeLogsWithDetailView() {
        val item = item()
        val t = feedMenu(item)
        t.click(R.id.action_like)
        // Liking updates the item and the checked state of the menu entry at once; the server like
        // arrives later carrying the item's social id.
        assertTrue(item.isLiked && t.menu.findItem(R.id.action_like).isChecked)
        assertEquals("s1", until { server.likes.singleOrNull() }.socialId)
        val parent = t.parent as ViewGroup
        // Detaching and reattaching the toolbar keeps the like entry checked.
        parent.removeView(t)
        parent.addView(t)
        assertTrue(t.menu.findItem(R.id.action_like).isChecked)
        t.click(R.id.action_reader_mode)
        // Before a detail view is bound, tapping reader mode logs no tap_action event.
        assertTrue(events(UsageEvent.EventAction.tap_action).isEmpty())
        t.bindDetailView(WebDetailView(activity))
        // Binding a WebDetailView makes reader mode require an action-bar slot, and its next tap
        // logs one tap_action of type reader_mode.
        assertTrue((t.menu.findItem(R.id.action_reader_mode) as MenuItemImpl).requiresActionButton())
        t.click(R.id.action_reader_mode)
        assertEquals(UsageEvent.EventDataType.reader_mode, events(UsageEvent.EventAction.tap_action).single().data[UsageEvent.CommonEventData.type])
    }

    @Test
    fun webDetailMenuFlipsAndSharesTheCurrentPage() {
        // Registers one app that handles plain-text ACTION_SEND, so the share sheet has a row to
        // tap.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"),
                ResolveInfo().apply { nonLocalizedLabel = "A"; activityInfo = ActivityInfo().apply { packageName = "com.a"; name = "com.a.Share" } })
        val web = WebDetailView(activity)
        (web.getChildAt(0) as WebView).loadUrl("https://a.com/page")
        val t = toolbar()
        t.setupWebDetailMenu(web, section, "nav")
        // A web detail menu holds only flip and share link, and both act on the page the WebView
        // loaded.
        assertEquals(listOf(R.id.action_flip, R.id.action_share_link), t.ids())
        t.click(R.id.action_flip)
        assertEquals(1, events(UsageEvent.EventAction.tap_flip).size)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
        assertEquals("topic/cats", until { server.flips.singleOrNull { it.url == "https://a.com/page" } }.sectionId)
        t.click(R.id.action_share_link)
        (activity.bottomSheet.sheetView as ViewGroup).getChildAt(1).performClick()
        assertEquals("https://a.com/page", started().getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun ownListenersRunAfterLaterOnesAndOutsideListenerIsIgnored() {
        val t = toolbar()
        listOf(7, 8, R.id.settings, R.id.about, android.R.id.home).forEach { t.addMenuItem(it, "x$it") }
        val calls = mutableListOf<String>()
        // The older listener claims 7 and 8; the newer one claims only 7.
        t.addMenuItemClickListener(Toolbar.OnMenuItemClickListener { calls += "old${it.itemId}"; it.itemId in 7..8 })
        t.addMenuItemClickListener(Toolbar.OnMenuItemClickListener { calls += "new${it.itemId}"; it.itemId == 7 })
        // A listener set from outside is never called, so "outside" is never recorded.
        t.setOnMenuItemClickListener { calls += "outside"; true }
        t.click(7)
        t.click(8)
        // The newest listener runs first, and the first one to return true ends the chain: 7 stops
        // at the newer listener, 8 falls through to the older one, and the toolbar's own handling
        // runs last.
        assertEquals(listOf("new7", "new8", "old8"), calls)
        t.click(R.id.settings)
        // Both settings and about open the preferences activity.
        assertEquals(FLPreferenceActivity::class.java.name, started().component!!.className)
        t.click(R.id.about)
        assertEquals(FLPreferenceActivity::class.java.name, started().component!!.className)
        t.click(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backButtonOpensOriginFinishesAndDropsSpinner() {
        val t = toolbar(R.attr.toolbarHomeEnabled to "true", R.attr.toolbarButtons to "busy")
        // The back button becomes child 0, labelled with the section title, and the busy spinner
        // is removed, so reading loadingIndicator afterwards throws.
        t.addBackButton(section, "nav", null)
        val back = t.getChildAt(0) as Button
        assertEquals("Cats", back.text.toString())
        assertThrows(RuntimeException::class.java) { t.loadingIndicator }
        back.performClick()
        // Tapping back starts the origin section with the given nav-from value and finishes the
        // current activity.
        assertEquals("nav", started().getStringExtra("flipboard_nav_from"))
        assertTrue(activity.isFinishing)
        t.kids().first { it is ImageButton }.performClick()
        // After a back button is added, the navigation button starts an ACTION_VIEW intent instead
        // of only finishing.
        assertEquals(Intent.ACTION_VIEW, started().action)
    }

    @Test
    fun communityAndPersonalizeButtons() {
        val t = toolbar(R.attr.toolbarButtons to "personalize")
        t.showCommunityButton(section, "nav")
        val label = t.kids().first { it is TextView && it.text == "Cats" }
        t.hideCommunityButton()
        // Hiding sets the community label to GONE; showing it for another section makes the same
        // view visible again.
        assertEquals(View.GONE, label.visibility)
        t.showCommunityButton(Section("other", "Other"), "nav")
        assertEquals(View.VISIBLE, label.visibility)
        val button = t.kids().first { it.contentDescription == "Personalize" }
        t.setupPersonalizeButton(Section("mine").apply { meta.personalizable = true; meta.ownerId = "u1" })
        // A personalizable section owned by the signed-in user hides the personalize button; the
        // shared section has no such owner and shows it.
        assertEquals(View.GONE, button.visibility)
        t.setupPersonalizeButton(section.apply { meta.personalizable = true })
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        idle()
        // Tapping personalize opens a dialog once the looper is drained.
        assertNotNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun menuItemTintsOnShowingUnlessCheckedLikeAndDfpItemFollowsPreference() {
        // A drawable that records the default colour of any tint list applied to it, so a missing
        // tint reads as null.
        class Icon : ColorDrawable() { var tint: Int? = null; override fun setTintList(t: ColorStateList?) { tint = t?.defaultColor } }
        val t = toolbar(R.attr.toolbarTinted to "true")
        val plain = Icon()
        val like = Icon()
        t.addMenuItem(5, "x").apply { icon = plain; isVisible = false }
        t.addMenuItem(R.id.action_like, "Like").apply { icon = like; isCheckable = true; isChecked = true; isVisible = false }
        // Tinting happens when an item is shown through setMenuItemVisible; a checked like icon is
        // left untinted.
        t.setMenuItemVisible(5, true)
        t.setMenuItemVisible(R.id.action_like, true)
        assertEquals(0xFF555555.toInt(), plain.tint)
        assertNull(like.tint)
        section.meta.adHints = AdHints(listOf(AdUnit("/1/unit")))
        t.addDfpDebugMenu(section)
        // Ad hints alone add no debug entry; the entry appears only once its preference is on.
        assertNull(t.menu.findItem(R.id.action_update_dfp))
        AppPreferences.prefs().edit().putBoolean("pref_key_enable_dfp_debug_menu_in_toolbar", true).commit()
        t.addDfpDebugMenu(section)
        t.click(R.id.action_update_dfp)
        // Tapping the debug entry shows an alert whose message is the section's ad unit path.
        assertEquals("/1/unit", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }
}
