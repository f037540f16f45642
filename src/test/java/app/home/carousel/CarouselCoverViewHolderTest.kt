/*
 * Tests CarouselCoverViewHolder under Robolectric on a real FlipboardActivity. Each test binds a
 * three-item CarouselPackage and checks texts, visibilities, clicks and menus. After each click
 * the main looper is idled so posted work runs. Then the started activity's data, the latest
 * dialog or the latest popup menu is read back.
 */
package app.home.carousel

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.edit
import app.res.R
import flipboard.activities.FlipboardActivity
import flipboard.gui.FLMediaView
import flipboard.model.*
import flipboard.service.*
import flipboard.util.SectionItemActions
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class CarouselCoverViewHolderTest {
    /**
     * Built on first use, so only tests that touch views pay for an activity.
     */
    private val activity by lazy { Robolectric.buildActivity(FlipboardActivity::class.java).setup().get() }
    private val section = Section("home", "Home", "custom")
    private val image = Image().apply { url = "https://ex.com/p.png" }
    private val left = R.id.home_carousel_cover_left_item

    private fun holder(s: Section = section) = CarouselCoverViewHolder(FrameLayout(activity), s, SectionItemActions(activity, s, null, null, null, View(activity), null, "home"))
    /**
     * Items m, l and r fill the main, left and right slots. story, link, paywall and marked apply
     * to all three, and marked sets both verifiedType and the item's own flag.
     */
    private fun CarouselCoverViewHolder.bind(story: Boolean = false, link: ValidSectionLink? = null, paywall: Boolean = true, marked: Boolean = true) =
            bind(CarouselPackage(listOf("m", "l", "r").map { id ->
                val item = FeedItem().apply { this.id = id; sourceURL = "https://ex.com/$id"; this.paywall = paywall; verifiedType = if (marked) "news" else null }
                CarouselItem(ValidItem.fromFeedItem(item)!!, link, image, "Title $id", "Pub $id", true, "1:00", story, if (story) image else null, marked)
            }), section)
    /**
     * within first narrows the lookup to one item view, because the left and right items use the
     * same small-item child ids.
     */
    private fun CarouselCoverViewHolder.view(id: Int, within: Int = 0): View = (if (within == 0) itemView else itemView.findViewById(within)).findViewById(id)
    private fun CarouselCoverViewHolder.text(id: Int, within: Int = 0) = view(id, within) as TextView
    /** Visibility, as + and -, of the views that storyboard and plain styling set. */
    private fun CarouselCoverViewHolder.visible() = (listOf(R.id.home_carousel_small_item_storyboard_image, R.id.home_carousel_small_item_image, R.id.home_carousel_small_item_paywall_indicator)
            .map { view(it, left) } + listOf(R.id.home_carousel_cover_storyboard_detail_container, R.id.home_carousel_cover_main_publisher_avatar).map { view(it) })
            .joinToString("") { if (it.visibility == View.VISIBLE) "+" else "-" }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun clickOpens(view: View) = view.performClick().let { idle(); shadowOf(activity).nextStartedActivity.data.toString() }

    @Test
    fun bindFillsTheCoverAndClicksOpenItemsPublisherAndOverflow() {
        val h = holder()
        h.bind(link = ValidSectionLink("pub1", "Pub", image))
        assertEquals(listOf("Title m", "1:00", "Title r", "Pub m"), listOf(h.text(R.id.home_carousel_cover_main_title), h.text(R.id.home_carousel_cover_main_playback_duration),
                h.text(R.id.home_carousel_small_item_title, R.id.home_carousel_cover_right_item), h.text(R.id.home_carousel_cover_main_publisher_name)).map { it.text.toString() })
        // Marked items set both the start drawable (index 0) and the end drawable (index 2) of the
        // publisher name.
        assertTrue(h.text(R.id.home_carousel_cover_main_publisher_name).compoundDrawablesRelative.let { it[0] != null && it[2] != null })
        assertEquals(View.VISIBLE, h.view(R.id.home_carousel_cover_main_video_icon).visibility)
        val avatar = h.view(R.id.home_carousel_cover_main_publisher_avatar) as FLMediaView
        assertTrue(avatar.visibility == View.VISIBLE && avatar.circleCrop && avatar.drawable != null)
        assertEquals("https://ex.com/m", clickOpens(h.view(R.id.home_carousel_cover_main_item)))
        assertEquals("https://ex.com/l", clickOpens(h.view(left)))
        assertEquals("flipboard://section/pub1", clickOpens(avatar))
        h.view(R.id.home_carousel_cover_main_overflow).performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun recycledHolderSwitchesStyleAndPaywallOnlyWithFlagAndPaywall() {
        val h = holder()
        h.bind(story = true)
        assertEquals(Color.WHITE, h.text(R.id.home_carousel_small_item_title, left).currentTextColor)
        assertEquals("Storyboard", h.text(R.id.carousel_item_type, R.id.home_carousel_cover_storyboard_detail_container).text.toString())
        // The pattern +--++ means the storyboard image is shown, the plain image and paywall
        // indicator are hidden, and the storyboard details and avatar are shown.
        assertEquals("+--++", h.visible())
        h.bind(marked = false)
        assertEquals(0xFF212121.toInt(), h.text(R.id.home_carousel_small_item_title, left).currentTextColor)
        // Rebinding the same holder to plain items shows the image and paywall indicator, because
        // paywall stays true while marked is false.
        assertEquals("-++--", h.visible())
        assertTrue(h.text(R.id.home_carousel_cover_main_publisher_name).compoundDrawablesRelative.all { it == null })
        h.bind(paywall = false)
        // With paywall false, the indicator hides even for marked items.
        assertEquals("-+---", h.visible())
        // Turning this preference off hides the indicator even for paywalled, marked items. commit
        // writes the change before the rebind.
        AppPreferences.prefs().edit(commit = true) { putBoolean("feature_paywall_indicator", false) }
        h.bind()
        assertEquals("-+---", h.visible())
    }

    @Test
    fun sectionActionsShowForCustomDynamicOrFollowedSections() {
        val actions = { s: Section -> holder(s).view(R.id.home_carousel_cover_section_actions) }
        // Section("plain") is neither custom, dynamic nor followed, so the actions view is GONE.
        assertEquals(View.GONE, actions(Section("plain")).visibility)
        // A separate Section("f") instance is tested afterwards, so the followed check does not
        // rely on the same object.
        FlipboardManager.instance.user.sections += Section("f")
        assertEquals(View.VISIBLE to View.VISIBLE, actions(Section("f")).visibility to actions(section).visibility)
        // For a dynamic feed, the actions button opens a popup menu whose first item is Refresh.
        actions(Section("d").apply { meta.dynamicFeed = true }).performClick()
        idle()
        assertEquals("Refresh", ShadowPopupMenu.getLatestPopupMenu().menu.getItem(0).title.toString())
    }
}
