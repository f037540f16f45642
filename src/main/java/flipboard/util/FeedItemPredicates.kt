/*
 * Groups yes-or-no checks on feed items.
 */
package flipboard.util

import flipboard.model.FeedItem

object FeedItemPredicates {
    /** An item can be saved for later when it links to a page and is not a section. */
    fun canSave(item: FeedItem) = !item.isSection && item.sourceURL != null
}
