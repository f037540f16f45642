package flipboard.util

import flipboard.activities.FlipboardActivity
import flipboard.gui.toolbar.ToolbarActionListener

internal class ToolbarRefreshListener(private val activity: FlipboardActivity) : ToolbarActionListener {
    override fun onTriggered() {
        // Each toolbar trigger expands this activity's bottom sheet.
        activity.bottomSheet.expandSheet()
    }
}
