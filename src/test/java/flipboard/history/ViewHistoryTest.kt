/*
 * Exercises the view-history feature under Robolectric: rows written and read through the dao of
 * the single ViewHistoryDatabase, ViewHistoryHelper's saving and tooltip logic, and
 * ViewHistoryActivity's search, clear and row-tap flows. Database work runs on a worker thread
 * that the test joins. Screen work only advances when the paused main looper is idled, so UI
 * checks poll with waitFor until the adapter catches up. setUp empties the tables and the recorded
 * usage events before every test, so event lists can be compared exactly.
 */
package flipboard.history

import android.content.ContentValues
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.room.paging.LimitOffsetDataSource
import app.R
import app.config.FeatureFlags
import app.ids.large.LargeIdsC
import app.json.JsonUtils
import flipboard.model.FeedItem
import flipboard.service.AppPreferences
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEndpoint
import flipboard.toolbox.usage.UsageEvent
import flipboard.toolbox.usage.UsageEvent.CommonEventData
import flipboard.toolbox.usage.UsageEvent.EventAction
import flipboard.toolbox.usage.UsageEvent.EventDataType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ViewHistoryTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = AppPreferences.prefs()
    private val dao get() = ViewHistoryDatabase.instance.viewHistoryDao

    @Before
    fun setUp() {
        // Room refuses queries on the main thread, which is the test thread here, so the clear
        // runs on a worker thread and join holds the test until the tables are empty.
        thread { ViewHistoryDatabase.instance.clearAllTables() }.join()
        // flushes events that earlier tests queued without uploading
        UsageEvent.create(EventAction.enter, UsageEvent.EventCategory.general).submit()
        // Cleared after the flush so the list holds only events this test causes; several tests
        // compare it to an exact list.
        UsageEndpoint.received.clear()
    }

    /**
     * Robolectric keeps the main looper paused, so posted tasks, LiveData posts and dialog work
     * only run when this is called.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    // showEducation is computed once per process: compute it again, as a fresh app start would
    @Suppress("UNCHECKED_CAST")
    private fun restartEducation() {
        // Calls the private shouldShowEdu on the ViewHistoryHelper object by reflection, then
        // posts the result into the static showEducationData field; a posted value only arrives
        // once the main looper runs, hence the idle below.
        val shouldShow = ViewHistoryHelper::class.java.getDeclaredMethod("shouldShowEdu").apply { isAccessible = true }.invoke(ViewHistoryHelper) as Boolean
        (ViewHistoryHelper::class.java.getDeclaredField("showEducationData").apply { isAccessible = true }.get(null) as MutableLiveData<Boolean>)
            .postValue(FeatureFlags.isViewHistoryEduEnabled() && shouldShow)
        idle()
    }
    /**
     * Polls up to 250 times, idling and then sleeping 20 ms, about five seconds in all; on timeout
     * it returns without failing, so each caller asserts the outcome afterwards.
     */
    private fun waitFor(done: () -> Boolean) = repeat(250) { idle(); if (done()) return; Thread.sleep(20) }

    /**
     * The domain defaults to the lowercased title plus .com, so item("a", "Alpha") gets alpha.com
     * and a source URL built from that domain and the id.
     */
    private fun item(id: String?, title: String, domain: String = "${title.lowercase()}.com", author: String? = null, kind: String = "post") =
        FeedItem().apply { this.id = id; type = kind; this.title = title; sourceDomain = domain; authorDisplayName = author; sourceURL = "https://$domain/$id" }

    /**
     * Gives the items timeViewed 1, 2, 3 and so on in argument order, so the last argument is the
     * newest row; the !! fails the test if an item yields no entity.
     */
    private fun store(vararg items: FeedItem) =
        thread { items.forEachIndexed { i, it -> dao.insert(ViewHistoryEntity.fromFeedItem(it)!!.copy(timeViewed = i + 1L)) } }.join()

    private fun load(source: ViewHistoryDataSource = dao, query: String? = null): List<ViewHistoryEntity> {
        var rows = emptyList<ViewHistoryEntity>()
        val factory = if (query == null) source.createFactory() else source.createDataSourceFactory(query)
        // Reads the first 500 rows synchronously on a worker thread; 500 is above the 400-row cap,
        // so this returns the whole table.
        thread { rows = (factory.create() as LimitOffsetDataSource<ViewHistoryEntity>).loadRange(0, 500) }.join()
        return rows
    }

    private fun open() = Robolectric.buildActivity(ViewHistoryActivity::class.java).setup().get()
    private fun find(v: View): RecyclerView? = v as? RecyclerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    private fun list(a: ViewHistoryActivity) = find(a.window.decorView)!!
    private fun listed(a: ViewHistoryActivity) = (list(a).adapter as ViewHistoryAdapter).currentList.orEmpty().map { it?.title }
    /**
     * Reads the popup's text from the second child of its content view, giving null if there is no
     * popup or the layout differs.
     */
    private fun popupText() = ((shadowOf(app).latestPopupWindow?.contentView as? ViewGroup)?.getChildAt(1) as? TextView)?.text?.toString()

    @Test
    fun startOpensScreenBackPressLeavesSearchFirstAndEnterExitAreLogged() {
        val launcher = open()
        // start only records the intent on the launcher; the next line builds the screen from it,
        // so the nav value reaches the new activity.
        ViewHistoryActivity.start(launcher, "home")
        val controller = Robolectric.buildActivity(ViewHistoryActivity::class.java, shadowOf(launcher).nextStartedActivity).setup()
        val a = controller.get()
        val field = a.findViewById<View>(LargeIdsC.action_bar_search_edit_text)
        a.findViewById<View>(LargeIdsC.action_bar_search_button).performClick()
        assertEquals(View.VISIBLE, field.visibility)
        // With search open, the first back press only closes search and shows the title again.
        a.onBackPressed()
        idle()
        assertEquals(View.GONE, field.visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(LargeIdsC.action_bar_title_view).visibility)
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
        // Pausing ends the visit, which logs the exit event with its time_spent; the filter on
        // nav_from keeps only the events of this visit.
        controller.pause()
        val screen = UsageEndpoint.received.filter { it.data[CommonEventData.nav_from] == "home" }
        assertEquals(listOf(EventAction.enter, EventAction.exit), screen.map { it.action })
        assertTrue(CommonEventData.time_spent in screen[1].data)
        launcher.findViewById<View>(LargeIdsC.action_bar_back_button).performClick()
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun saveItemStoresItAndSkipsItemsWithoutId() {
        // The null-id item must be dropped: single() below fails if it was stored as well.
        // saveItem writes asynchronously, so the test waits for the row.
        ViewHistoryHelper.saveItem(item(null, "NoId"))
        ViewHistoryHelper.saveItem(item("a", "Alpha", author = "Ann"))
        waitFor { load().isNotEmpty() }
        val first = load().single()
        assertEquals(listOf("a", "Alpha", "Ann", "alpha.com", "post"), listOf(first.id, first.title, first.publisherName, first.domainName, first.itemType))
        assertEquals("https://alpha.com/a", first.validItem.legacyItem.sourceURL)
        assertTrue(prefs.getBoolean("view_history_has_items", false))
    }

    @Test
    fun triggerKeepsTheNewest400Rows() {
        // 401 rows get timeViewed 1 to 401; the trigger deletes the oldest, i1, leaving i401 first
        // in newest-first order and i2 last.
        store(*Array(401) { item("i${it + 1}", "T") })
        val rows = load()
        assertEquals(400, rows.size)
        assertEquals(listOf("i401", "i2"), listOf(rows.first().id, rows.last().id))
    }

    @Test
    fun typedSearchFiltersTheListAndLeavingSearchShowsAllAgain() {
        store(item("1", "Kotlin news"), item("2", "Gardening"))
        val a = open()
        waitFor { listed(a).size == 2 }
        a.findViewById<View>(LargeIdsC.action_bar_search_button).performClick()
        a.findViewById<TextView>(LargeIdsC.action_bar_search_edit_text).text = "kotlin"
        waitFor { listed(a).size == 1 }
        assertEquals(listOf("Kotlin news"), listed(a))
        a.onBackPressed()
        waitFor { listed(a).size == 2 }
        assertEquals(listOf("Gardening", "Kotlin news"), listed(a))
    }

    @Test
    fun searchMatchesTitlePublisherOrDomainIgnoringCase() {
        // RUST matches t by title, p by publisher name and d by domain, and nothing in n; results
        // come newest first, so d (timeViewed 3), then p (2), then t (1).
        store(item("t", "Rust weekly", "a.com"), item("p", "Other", "b.com", "Rusty Pub"), item("d", "Third", "rust.org"), item("n", "None", "c.com"))
        assertEquals(listOf("d", "p", "t"), load(query = "RUST").map { it.id })
    }

    @Test
    fun clearAsksFirstCancelKeepsRowsConfirmEmptiesListAndDatabase() {
        store(item("1", "One"))
        prefs.edit().putBoolean("view_history_has_items", true).putBoolean("view_history_edu_seen", true).commit()
        val a = open()
        waitFor { listed(a).size == 1 }
        val clear = a.findViewById<View>(LargeIdsC.action_bar_clear_button)
        fun tap(button: Int) {
            clear.performClick()
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            idle()
        }
        tap(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(1, load().size)
        tap(DialogInterface.BUTTON_POSITIVE)
        // The adapter empties as soon as confirm is pressed, while the database delete and the
        // preference update finish later, hence the wait below.
        assertEquals(0, list(a).adapter!!.itemCount)
        waitFor { load().isEmpty() && !prefs.getBoolean("view_history_has_items", true) }
        assertTrue(load().isEmpty())
        assertFalse(prefs.getBoolean("view_history_has_items", true))
        // Each of the two clear taps logs clear_view_history, and only the confirmed one adds
        // clear_view_history_confirmed.
        assertEquals(listOf(EventDataType.clear_view_history, EventDataType.clear_view_history, EventDataType.clear_view_history_confirmed),
            UsageEndpoint.received.mapNotNull { it.data[CommonEventData.type] as? EventDataType })
    }

    @Test
    fun migration12FillsTheNewColumnsOfEachVersion1Row() {
        // Builds a version 1 database by hand that holds only id, time_viewed and the item JSON,
        // with no title, publisher, domain or type columns.
        val path = app.getDatabasePath("history_v1").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(path, null).apply {
            execSQL("CREATE TABLE view_history (id TEXT NOT NULL, time_viewed INTEGER NOT NULL, valid_item TEXT NOT NULL, PRIMARY KEY(id))")
            execSQL("CREATE INDEX date_index ON view_history (time_viewed)")
            // The video item has a username but no display name, so the migrated publisherName of
            // v has to come from authorUsername.
            listOf(item("p", "Post", author = "Ann"), item("v", "Clip", kind = "video").apply { authorUsername = "vee" }).forEachIndexed { i, it ->
                insert("view_history", null, ContentValues().apply { put("id", it.id); put("time_viewed", i); put("valid_item", JsonUtils.toJson(it)) })
            }
            // Setting user_version to 1 makes Room run migration12 when it opens the file.
            version = 1
            close()
        }
        val migration = ViewHistoryDatabase::class.java.getDeclaredField("migration12").apply { isAccessible = true }.get(null) as Migration
        val db = Room.databaseBuilder(app, ViewHistoryDatabase::class.java, "history_v1").addMigrations(migration).build()
        val rows = load(db.viewHistoryDao)
        thread { db.close() }.join()
        assertEquals(listOf(listOf("v", "Clip", "vee", "clip.com", "video"), listOf("p", "Post", "Ann", "post.com", "post")),
            rows.map { listOf(it.id, it.title, it.publisherName, it.domainName, it.itemType) })
    }

    @Test
    fun historyTooltipNeedsItsFlagShowsOnceWhenItemsExistAndLogsEnterAndExit() {
        // Turns the tooltip flag off and recomputes education, so the screen must show no popup.
        prefs.edit().putBoolean("view_history_has_items", true).putBoolean("feature_view_history_edu", false).commit()
        restartEducation()
        open()
        idle()
        assertNull(shadowOf(app).latestPopupWindow)
        prefs.edit().remove("feature_view_history_edu").commit()
        restartEducation()
        val controller = Robolectric.buildActivity(ViewHistoryActivity::class.java).setup()
        idle()
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals(app.getString(R.string.view_history_tooltip), popupText())
        popup.dismiss()
        controller.pause()
        val tooltip = UsageEndpoint.received.filter { it.data[CommonEventData.type] == EventDataType.tooltip }
        assertEquals(listOf(EventAction.enter, EventAction.exit), tooltip.map { it.action })
        assertTrue(CommonEventData.time_spent in tooltip[1].data)
        // Opening again shows no new popup: the latest popup is still the one dismissed above.
        open()
        idle()
        assertSame(popup, shadowOf(app).latestPopupWindow)
    }

    @Test
    fun noTooltipWithoutItemsAndHomeTooltipFollowsItsFlagAndSeenKey() {
        restartEducation()
        val anchor = open().findViewById<View>(LargeIdsC.action_bar_search_button)
        idle()
        assertNull(shadowOf(app).latestPopupWindow)
        prefs.edit().putBoolean("view_history_has_items", true).putBoolean("view_history_edu_seen", false)
            .putBoolean("feature_view_history_home_edu", false).commit()
        assertFalse(ViewHistoryHelper.showHomeTooltip(anchor))
        prefs.edit().remove("feature_view_history_home_edu").commit()
        assertTrue(ViewHistoryHelper.showHomeTooltip(anchor))
        idle()
        assertEquals(app.getString(R.string.view_history_profile_tab_tooltip), popupText())
        // After the first showing, the next call returns false, since showHomeTooltip also reads
        // the seen key.
        assertFalse(ViewHistoryHelper.showHomeTooltip(anchor))
    }

    @Test
    fun tappingARowOpensItsUrlMovesItToTheTopAndFlagsTheViewModelThatOutlivesRecreation() {
        store(item("old", "Old"), item("new", "New"))
        val controller = Robolectric.buildActivity(ViewHistoryActivity::class.java).setup()
        val a = controller.get()
        val list = list(a)
        waitFor { list.childCount == 2 }
        (0 until list.childCount).map(list::getChildAt).first { it.findViewById<TextView>(R.id.view_history_item_title).text == "Old" }.performClick()
        idle()
        assertEquals("https://old.com/old", shadowOf(a).nextStartedActivity.dataString)
        // The tap rewrites the row's timeViewed, which moves old above new once the write lands.
        waitFor { load().first().id == "old" }
        assertEquals(listOf("old", "new"), load().map { it.id })
        val model = ViewModelProvider(a).get(SectionCarouselActivity::class.java)
        assertEquals(true, model.carouselFlags[Section("flipboard/synthetic/view_history")])
        // Recreating the activity must return the same ViewModel instance that holds the flag.
        assertSame(model, controller.recreate().get().getActivityViewModel())
    }
}
