/*
 * Robolectric test that subscribes test observers to four event streams of one view, then attaches
 * the view, clicks it, focuses it and dispatches a drag start. It checks that each stream recorded
 * exactly its own events. The observers are taken before addView, so the attach is among the
 * values they record.
 */
package app.view.ext

import android.app.Activity
import android.view.DragEvent
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.DragEventBuilder

@RunWith(RobolectricTestRunner::class)
class ViewFlowsKtTest {
    @Test
    fun viewEventsAreEmitted() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        val view = View(activity).apply { isFocusable = true }

        val attaches = ViewFlowsKt.attachEvents(view).test()
        val clicks = ViewFlowsKt.clicks(view).test()
        val focus = ViewFlowsKt.focusChanges(view).test()
        val drags = ViewFlowsKt.dragEvents(view).test()

        root.addView(view)
        view.performClick()
        view.requestFocus()
        val drag = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build()
        view.dispatchDragEvent(drag)

        assertEquals(1, attaches.values().size)
        assertEquals(1, clicks.values().size)
        // The focus stream yields false before true, so it reports the focus state current at
        // subscription and then the change.
        assertEquals(listOf(false, true), focus.values())
        assertEquals(listOf(ViewDragEvent(view, drag)), drags.values())
    }
}
