/*
 * Keeps the last item that the paged list reported as loaded at its end, and exposes it to callers
 * as read-only.
 */
package flipboard.history

import androidx.paging.PagedList

class ItemAtEndCallback : PagedList.BoundaryCallback<ViewHistoryEntity>() {
    /**
     * Null until the first end-of-list load, then replaced on each later one.
     */
    var itemAtEnd: ViewHistoryEntity? = null
        private set

    override fun onItemAtEndLoaded(itemAtEnd: ViewHistoryEntity) {
        this.itemAtEnd = itemAtEnd
    }
}
