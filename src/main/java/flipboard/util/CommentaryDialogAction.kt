/*
 * Confirming the sheet dialog posts the given commentary for the item in its section through
 * FeedNavigator, then signals completion.
 */
package flipboard.util

import android.view.View
import androidx.fragment.app.DialogFragment
import flipboard.gui.dialog.SheetActionAdapter
import flipboard.model.Commentary
import flipboard.model.FeedItem
import flipboard.service.Section

class CommentaryDialogAction internal constructor(private val commentary: Commentary,
                                      private val section: Section,
                                      private val item: FeedItem,
                                      private val view: View,
                                      private val completion: FeedNavigator.CompletionCallback) : SheetActionAdapter() {
    override fun onConfirm(dialog: DialogFragment) {
        // Completion is signalled as soon as postCommentary returns; if postCommentary throws,
        // onComplete is skipped.
        FeedNavigator.postCommentary(commentary, section, item, view)
        completion.onComplete()
    }
}
