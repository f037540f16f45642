/*
 * Converts the valid_item column: the wrapped FeedItem is written as JSON and rewrapped on read
 * through ValidItem.fromFeedItem, so the subclass comes again from the item's type.
 */
package flipboard.history

import androidx.room.TypeConverter
import app.json.JsonUtils
import flipboard.model.FeedItem
import flipboard.model.ValidItem

/**
 * Stores the item behind a ValidItem as JSON text in valid_item and rebuilds it on read.
 */
class ViewHistoryItemSerializer {
    @TypeConverter
    fun serialize(item: ValidItem<FeedItem>): String? = JsonUtils.toJson(item.legacyItem)

    @TypeConverter
    fun deserialize(json: String?): ValidItem<FeedItem> {
        val item = json?.let { JsonUtils.fromJson(it, FeedItem::class.java) }
        // A null column, a parse giving null or an item without an id all throw.
        return item?.let { ValidItem.fromFeedItem(it) } ?: throw IllegalArgumentException("no stored item in $json")
    }
}
