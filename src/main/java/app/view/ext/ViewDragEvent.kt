package app.view.ext

import android.view.DragEvent
import android.view.View

/** A drag event together with the view it was delivered to. */
data class ViewDragEvent(val view: View, val dragEvent: DragEvent)
