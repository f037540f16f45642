/*
 * Binds paged view-history entities to tiny history rows, giving each holder the item actions and
 * section. It reports which loaded entities are on screen using the layout manager it was given.
 */
package flipboard.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.R
import flipboard.service.Section
import flipboard.util.SectionItemActions

class ViewHistoryAdapter(
    private val actionHandler: SectionItemActions,
    private val layoutManager: LinearLayoutManager,
    private val section: Section
) : PagedListAdapter<ViewHistoryEntity, ViewHistoryViewHolder>(
    ViewHistoryEntity.diffCallback
) {
    override fun onBindViewHolder(holder: ViewHistoryViewHolder, position: Int) {
        // getItem can return null for placeholders not yet loaded, and such rows are left unbound.
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHistoryViewHolder {
        return ViewHistoryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_history_item_tiny, parent, false), actionHandler, section
        )
    }

    /**
     * Returns the entities from the first to the last visible position, widened by padding on each
     * side and clamped to the list. For example, visible positions 3..7 with padding 2 and 8 items
     * give 1..7. An empty adapter gives an empty list.
     */
    fun getVisibleItems(padding: Int = 0): List<ViewHistoryEntity>? {
        val totalCount = itemCount
        if (totalCount == 0) {
            return emptyList()
        }
        val min = (layoutManager.findFirstVisibleItemPosition() - padding).coerceIn(
            0,
            totalCount - 1
        )
        val max = (layoutManager.findLastVisibleItemPosition() + padding).coerceIn(
            0,
            totalCount - 1
        )

        return currentList?.subList(min, max + 1)
    }
}
