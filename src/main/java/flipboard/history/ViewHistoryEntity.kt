/*
 * Defines the view_history Room table, one row per item id, with the whole item stored through
 * ViewHistoryItemSerializer and its title, publisher, domain and type copied into plain columns,
 * indexed by view time and by type. fromFeedItem builds a row stamped with the current time, and
 * diffCallback lets the paged adapter tell rows apart.
 */
package flipboard.history

import androidx.recyclerview.widget.DiffUtil
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import flipboard.model.FeedItem
import flipboard.model.ValidItem

/**
 * One viewed item, keyed by the item's id; the columns follow ViewHistoryDatabase_Impl's schema.
 */
@Entity(tableName = "view_history", indices = [Index(value = ["time_viewed"], name = "date_index"), Index(value = ["item_type"], name = "type_index")])
@TypeConverters(ViewHistoryItemSerializer::class)
data class ViewHistoryEntity(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "time_viewed") val timeViewed: Long,
    @ColumnInfo(name = "valid_item") val validItem: ValidItem<FeedItem>,
    @ColumnInfo(name = "title") val title: String?,
    @ColumnInfo(name = "publisher_name") val publisherName: String?,
    @ColumnInfo(name = "domain_name") val domainName: String?,
    @ColumnInfo(name = "item_type") val itemType: String
) {
    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<ViewHistoryEntity>() {
            // Rows are the same item when their ids, the primary key, match.
            override fun areItemsTheSame(oldItem: ViewHistoryEntity, newItem: ViewHistoryEntity) = oldItem.id == newItem.id
            // Only the view time and the three text columns are compared, not the stored item or
            // type, so a row rebinds when one of those four changes, as when it is viewed again.
            override fun areContentsTheSame(oldItem: ViewHistoryEntity, newItem: ViewHistoryEntity) =
                oldItem.timeViewed == newItem.timeViewed && oldItem.title == newItem.title &&
                        oldItem.publisherName == newItem.publisherName && oldItem.domainName == newItem.domainName
        }

        /**
         * Null for items without an id, which cannot be recorded. The other columns are filled as
         * migration12 fills old rows.
         */
        fun fromFeedItem(item: FeedItem): ViewHistoryEntity? {
            // fromFeedItem returns null only for a null id, so item.id below is set.
            val validItem = ValidItem.fromFeedItem(item) ?: return null
            return ViewHistoryEntity(item.id, System.currentTimeMillis(), validItem, ViewHistoryHelper.getItemTitle(validItem),
                ViewHistoryHelper.getAuthorName(validItem), validItem.getSourceDomain(), validItem.getType())
        }
    }
}
