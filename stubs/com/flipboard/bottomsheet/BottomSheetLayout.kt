// Stand-in for the bottomsheet library's BottomSheetLayout (not served); written from its callers here.
package com.flipboard.bottomsheet

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import java.util.concurrent.CopyOnWriteArrayList

/** Shows one sheet view over its content view. */
class BottomSheetLayout(context: Context) : FrameLayout(context) {

    enum class State { HIDDEN, PEEKED, EXPANDED }

    fun interface OnSheetStateChangeListener {
        fun onSheetStateChanged(state: State)
    }

    private val listeners = CopyOnWriteArrayList<OnSheetStateChangeListener>()
    private var state = State.HIDDEN
    var sheetView: View? = null
        private set
    private var contentView: View? = null
    val isSheetShowing: Boolean
        get() = state != State.HIDDEN

    fun setContentView(view: View) {
        contentView?.let { removeView(it) }
        contentView = view
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun addOnSheetStateChangeListener(listener: OnSheetStateChangeListener) {
        listeners.add(listener)
    }

    fun removeOnSheetStateChangeListener(listener: OnSheetStateChangeListener) {
        listeners.remove(listener)
    }

    /** Shows sheet peeked over the content, replacing any sheet already shown. */
    fun showWithSheetView(sheet: View) {
        sheetView?.let { removeView(it) }
        sheetView = sheet
        addView(sheet, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        // Here the sheet peeks at once, and dismissSheet removes it at once. The bottomsheet
        // library animates the sheet in and out before the state settles.
        setState(State.PEEKED)
    }

    /** Expands the shown sheet. */
    fun expandSheet() {
        if (sheetView != null) setState(State.EXPANDED)
    }

    /** Dismisses the sheet. */
    fun dismissSheet() {
        sheetView?.let { removeView(it) }
        sheetView = null
        setState(State.HIDDEN)
    }

    private fun setState(newState: State) {
        if (state == newState) return
        state = newState
        listeners.forEach { it.onSheetStateChanged(newState) }
    }
}
