/*
 * Robolectric tests for SectionMenuHelper.showSectionMenu, which fills a SectionMenuPresenter with
 * actions that depend on home membership, lock state, feed type and magazine ownership. open
 * builds the menu into a new presenter, shows it and returns the row titles of the latest dialog;
 * tap clicks a row's parent. The selection callback counts taps in selected. waitForEvent waits
 * for the single logged usage event and returns its type and success.
 */
package flipboard.gui.section.menu

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.res.R
import flipboard.activities.FlipboardActivity
import flipboard.gui.SectionMenuPresenter
import flipboard.service.*
import flipboard.toolbox.usage.UsageEndpoint
import flipboard.toolbox.usage.UsageEvent
import flipboard.toolbox.usage.UsageEvent.CommonEventData.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SectionMenuHelperTest {
    private lateinit var activity: FlipboardActivity
    private val user get() = FlipboardManager.instance.user
    /**
     * Counts calls of the callback passed to showSectionMenu.
     */
    private var selected = 0

    @Before
    fun setUp() {
        UsageEndpoint.received.clear()
        activity = Robolectric.buildActivity(FlipboardActivity::class.java).setup().get()
        user.userId = "u1"
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun waitFor(done: () -> Boolean) = repeat(100) { idle(); if (done()) return; Thread.sleep(20) }
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
    private fun titles() = views(ShadowDialog.getLatestDialog().window!!.decorView).filter { it.id == R.id.action_sheet_item_title } as List<TextView>

    private fun open(section: Section, allowRemove: Boolean = true): List<String> {
        val presenter = SectionMenuPresenter(activity)
        SectionMenuHelper.showSectionMenu(presenter, activity, section, UsageEvent.MethodEventData.overflow_menu, "nav", allowRemoveFromHome = allowRemove) { selected++ }
        presenter.show()
        idle()
        return titles().map { it.text.toString() }
    }

    private fun tap(row: String) = (titles().first { it.text.toString() == row }.parent as View).performClick().also { idle() }
    /**
     * waitFor gives up quietly after about 2 seconds, so single fails if the log is still empty or
     * holds more than one event.
     */
    private fun waitForEvent() = waitFor { UsageEndpoint.received.isNotEmpty() }.let { UsageEndpoint.received.single().data.let { it[type] to it[success] } }

    @Test
    fun removeFromHomeConfirmRemovesTheSection() {
        val section = Section("s1").also { user.homeSections.add(it) }
        assertEquals(listOf("Remove from home"), open(section))
        tap("Remove from home")
        // The callback runs on the tap, but the section stays in home until the confirm dialog is
        // accepted.
        assertEquals(1, selected)
        assertTrue(section in user.homeSections)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(UsageEvent.EventDataType.remove_from_home to 1, waitForEvent())
        assertEquals(emptyList<Section>(), user.homeSections)
    }

    @Test
    fun optionsFollowHomeReadOnlyAndOwnership() {
        // A locked section, and a home section with removal disallowed, show no rows.
        assertEquals(emptyList<String>(), open(Section("locked").apply { meta.locked = true }))
        assertEquals(emptyList<String>(), open(Section("h1").also { user.homeSections.add(it) }, allowRemove = false))
        // A brand section not in home offers add and delete.
        assertEquals(listOf("Add to home", "Delete"), open(Section("b1", feedType = "brand")))
        user.magazines.add(Magazine("theirs", "Theirs", Magazine.Author("u2")))
        val theirs = Section("m2", feedType = "magazine").apply { meta.magazineTarget = "theirs" }
        // A magazine whose author is another user offers only add to home.
        assertEquals(listOf("Add to home"), open(theirs))
        tap("Add to home")
        assertEquals(UsageEvent.EventDataType.add_to_home to 1, waitForEvent())
        // The added magazine follows h1, which was put in home earlier in this test.
        assertEquals(listOf(Section("h1"), theirs), user.homeSections)
    }
}
