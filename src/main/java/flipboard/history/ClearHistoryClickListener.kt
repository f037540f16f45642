/*
 * Handles confirmation in the clear-history dialog. It empties the adapter's list at once on the
 * calling thread, then clears every table of the given database and resets the has-items flag on a
 * background thread. It also logs a confirmed-clear tap event.
 */
package flipboard.history

import android.content.DialogInterface
import androidx.core.content.edit
import flipboard.service.AppPreferences
import flipboard.service.FlipboardManager
import flipboard.toolbox.usage.UsageEvent

internal class ClearHistoryClickListener(
    private val adapter: ViewHistoryAdapter,
    private val database: ViewHistoryDatabase
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Submitting null drops the paged list right away, so the rows vanish before the
        // background clear finishes.
        adapter.submitList(null)
        FlipboardManager.instance.runOnBackground {
            database.clearAllTables()
            // Reset after clearAllTables so the education stays off until saveItem records a new item.
            AppPreferences.prefs().edit {
                putBoolean("view_history_has_items", false)
            }
        }
        UsageEvent.create(
            UsageEvent.EventAction.tap_action,
            UsageEvent.EventCategory.general
        ).apply {
            set(
                UsageEvent.CommonEventData.type,
                UsageEvent.EventDataType.clear_view_history_confirmed
            )
            set(
                UsageEvent.CommonEventData.nav_from,
                "layout_nav_bar"
            )
        }.submit()
    }
}
