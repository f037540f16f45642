/*
 * It spins without showing any amount of progress.
 */
package flipboard.gui

import android.content.Context
import android.widget.ProgressBar

/** The indeterminate loading spinner. */
class FLBusyView(context: Context) : ProgressBar(context) {
    init {
        isIndeterminate = true
    }
}
