/*
 * Finds the title and publisher views once, sets the click listener in init, and bind fills the
 * views for whichever entity the row now shows.
 */
package flipboard.history

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.util.setTextOrHide
import flipboard.service.Section
import flipboard.util.SectionItemActions

/**
 * One history row: the item's title over its publisher, or its domain when it has none. A tap
 * opens the item.
 */
class ViewHistoryViewHolder(itemView: View, private val actionHandler: SectionItemActions, section: Section) : RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.view_history_item_title)
    private val publisherView: TextView = itemView.findViewById(R.id.view_history_item_publisher)
    private lateinit var entity: ViewHistoryEntity

    init {
        // The listener reads entity at click time, so it opens whatever was bound last; bind must
        // run before any click, as entity is lateinit.
        itemView.setOnClickListener { actionHandler.openItemInFeed(entity.validItem, itemView, "view_history") }
    }

    fun bind(entity: ViewHistoryEntity) {
        this.entity = entity
        // A null stored title falls back to the wrapped item's own title.
        titleView.text = entity.title ?: entity.validItem.legacyItem.title
        setTextOrHide(publisherView, entity.publisherName ?: entity.domainName)
    }
}
