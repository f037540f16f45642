/*
 * Keeps menu rows and their actions in step by position.
 */
package flipboard.gui

import android.content.Context
import android.view.View
import android.widget.PopupMenu

/** A popup menu anchored to a view; each added action runs when its row is tapped. */
class ActionPopup(context: Context, anchor: View) {
    private val popup = PopupMenu(context, anchor)
    private val actions = mutableListOf<() -> Unit>()

    fun add(titleRes: Int, onClick: () -> Unit) {
        // The current list size serves as both the item id and its order, so an id is its action's
        // index. For example, the third add gets id 2.
        popup.menu.add(0, actions.size, actions.size, titleRes)
        actions.add(onClick)
    }

    fun show() {
        // The listener is attached when shown and always reports the tap as handled.
        popup.setOnMenuItemClickListener { actions[it.itemId](); true }
        popup.show()
    }
}
