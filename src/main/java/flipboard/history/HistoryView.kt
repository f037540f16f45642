/*
 * Lays out the search bar above a RecyclerView; onCreate wires the bar and starts paging. Each
 * query change swaps the LiveData paged list: the old list's observers are removed and a new list,
 * built from that query's data source factory, feeds the adapter. setActive turns visibility
 * changes into enter and exit usage events, isSearchActive lets back presses close search first,
 * and onDestroy drops the last list's observers. Nothing is paged before onCreate runs.
 */
package flipboard.history

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import flipboard.activities.FlipboardActivity
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.SectionItemActions

/**
 * The history screen: the search bar as its toolbar over the saved items, newest first, paged from
 * the database. Searching swaps the list's factory for the filtered one.
 */
class HistoryView(
    private val activity: FlipboardActivity,
    itemActions: SectionItemActions,
    viewModel: SectionCarouselActivity,
    private val navFrom: String
) {
    private val searchBar = ViewHistorySearchBar(activity)
    private val layoutManager = LinearLayoutManager(activity)
    private val adapter = ViewHistoryAdapter(itemActions, layoutManager, ViewHistoryHelper.getViewHistorySection(activity))
    private val recyclerView = RecyclerView(activity)
    private val rootView = LinearLayout(activity)
    private val itemAtEndCallback = ItemAtEndCallback()
    private val dao = ViewHistoryDatabase.instance.viewHistoryDao
    private var pagedList: LiveData<PagedList<ViewHistoryEntity>>? = null
    private var query: String? = null
    private var active = false
    private var activeSince = 0L

    init {
        rootView.orientation = LinearLayout.VERTICAL
        rootView.addView(searchBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Zero height with weight 1 makes the list fill whatever height the search bar leaves.
        rootView.addView(recyclerView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    fun getRootView(): View = rootView

    fun onCreate(savedInstanceState: Bundle?) {
        searchBar.getTitleView().setText(R.string.view_history_title)
        searchBar.onClickBack = { activity.navigateUp() }
        searchBar.getClearButton().setOnClickListener {
            ViewHistoryHelper.showClearDialog(activity, adapter, ViewHistoryDatabase.instance)
        }
        // Null or empty text maps to null, so clearing the field returns to the full history and
        // matches the starting query.
        searchBar.searchTextChangedCallback = { text -> showItems(if (text.isNullOrEmpty()) null else text) }
        // force is needed because query starts null, so this first call would otherwise match it
        // and return before any list is built.
        showItems(null, true)
        ViewHistoryHelper.showEducation.observe(activity) { show -> if (show) ViewHistoryHelper.showHistoryTooltip(searchBar.getSearchButton()) }
    }

    /**
     * An empty query pages the whole history; any other pages the rows whose title, publisher or
     * domain contain it.
     */
    private fun showItems(query: String?, force: Boolean = false) {
        if (!force && query == this.query) return
        this.query = query
        // Removing the old list's observers stops it from submitting stale pages into the adapter
        // after the swap.
        pagedList?.removeObservers(activity)
        val factory = if (query == null) dao.createFactory() else dao.createDataSourceFactory(query)
        // Pages load 20 rows at a time, and the boundary callback hears when the loaded rows run
        // out.
        pagedList = LivePagedListBuilder(factory, 20).setBoundaryCallback(itemAtEndCallback).build().also {
            it.observe(activity) { list -> adapter.submitList(list) }
        }
    }

    /**
     * Logs enter and exit only when the state changes, since onCreate and onResume both activate.
     */
    fun setActive(active: Boolean, logUsage: Boolean) {
        if (active == this.active) return
        this.active = active
        val now = System.currentTimeMillis()
        if (logUsage) {
            val event = UsageEvent.create(if (active) UsageEvent.EventAction.enter else UsageEvent.EventAction.exit, UsageEvent.EventCategory.general)
            event.set(UsageEvent.CommonEventData.nav_from, navFrom)
            // Time spent is the milliseconds since activation: activated at 1000 and left at 6000
            // gives 5000.
            if (!active) event.set(UsageEvent.CommonEventData.time_spent, now - activeSince)
            event.submit()
        }
        // activeSince is stamped on every activation, logged or not, so a later logged exit still
        // measures from it.
        if (active) activeSince = now
    }

    /**
     * Ends search as a side effect, so a back press while searching only leaves search.
     */
    fun isSearchActive(): Boolean = searchBar.dismissSearch()

    fun onDestroy() {
        pagedList?.removeObservers(activity)
    }
}
