/*
 * Launch test that seeds the view history database with two items, starts the history activity and
 * waits for its RecyclerView to show two rows. It prints the toolbar title and each row's visible
 * text, then asserts both. Seeding runs on a separate thread that is joined before launch, so the
 * rows exist when the activity loads them.
 */
package flipboard.history

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.large.LargeIdsC
import flipboard.model.FeedItem
import org.junit.Assert.assertEquals
import kotlin.concurrent.thread
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as its host does: the manifest's Application, then the launcher activity. Prints
 * what the screen shows, so `mvn -q test -Dtest=AppStartTest` is the app's start command.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherShowsTitleAndSavedRows() {
        thread {
            ViewHistoryDatabase.instance.clearAllTables()
            listOf("First story" to "one.example.com", "Second story" to "two.example.com").forEachIndexed { i, (title, domain) ->
                val item = FeedItem().apply { id = "item$i"; type = "post"; this.title = title; sourceDomain = domain; sourceURL = "https://$domain/$i" }
                // timeViewed is the index, 0 then 1, so the second item is the newer; the expected
                // rows put it first.
                ViewHistoryDatabase.instance.viewHistoryDao.insert(ViewHistoryEntity.fromFeedItem(item)!!.copy(timeViewed = i.toLong()))
            }
        }.join()
        val activity = Robolectric.buildActivity(ViewHistoryActivity::class.java).setup().get()
        // findList returns the first RecyclerView in a depth-first walk of the window.
        val list = waitForRows(findList(activity.window.decorView)!!, 2)
        val title = activity.findViewById<TextView>(LargeIdsC.action_bar_title_view).text.toString()
        val rows = (0 until list.childCount).map { row ->
            val texts = mutableListOf<String>()
            collectTexts(list.getChildAt(row), texts)
            texts.joinToString(" | ")
        }
        println("Screen: $title")
        rows.forEach { println("  $it") }
        assertEquals("History", title)
        assertEquals(listOf("Second story | two.example.com", "First story | one.example.com"), rows)
    }

    private fun waitForRows(list: RecyclerView, count: Int): RecyclerView {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            // Returns as soon as the count is reached; after 100 rounds of about 20 ms it returns
            // the list anyway and the row assertion fails.
            if (list.childCount >= count) return list
            Thread.sleep(20)
        }
        return list
    }

    private fun findList(view: android.view.View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    private fun collectTexts(view: android.view.View, out: MutableList<String>) {
        // Only visible, non-empty TextViews are gathered, depth-first, so each row reads as title
        // then domain.
        if (view is TextView && view.visibility == android.view.View.VISIBLE && view.text.isNotEmpty()) out += view.text.toString()
        if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collectTexts(view.getChildAt(it), out) }
    }
}
