/*
 * Walks ContextWrapper base contexts until it reaches a FlipboardActivity; a context that is
 * neither one throws ClassCastException.
 */
package flipboard.util

import android.content.ContextWrapper
import android.view.View
import flipboard.activities.FlipboardActivity

/** The activity that hosts this view, through any context wrappers. */
val View.activity: FlipboardActivity
    get() {
        var context = context
        while (context !is FlipboardActivity) context = (context as ContextWrapper).baseContext
        return context
    }
