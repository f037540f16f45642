/*
 * Keeps saved page URLs as one string set in the app preferences.
 */
package flipboard.util

import androidx.core.content.edit
import app.ids.large.R
import flipboard.activities.FlipboardActivity
import flipboard.model.FeedItem
import flipboard.service.AppPreferences
import flipboard.service.Section

object SaveActions {
    private const val SAVED_ITEMS = "saved_items"

    /** Adds the item's page to the list saved for later, and tells the user. */
    fun saveItem(activity: FlipboardActivity, item: FeedItem, section: Section) {
        val url = item.sourceURL ?: return
        val prefs = AppPreferences.prefs()
        // Adding with + writes a new set rather than changing the one that was read, and an
        // already saved URL stays in it once. Items without a sourceURL return before anything is
        // written.
        prefs.edit { putStringSet(SAVED_ITEMS, prefs.getStringSet(SAVED_ITEMS, emptySet())!! + url) }
        activity.messageBar.showMessage(activity.getString(R.string.toolbar_saved))
    }
}
