// Stand-in for the bottomsheet library's BottomSheetLayout (not served); written from its callers here.
package com.flipboard.bottomsheet

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import java.util.concurrent.CopyOnWriteArrayList

/** Shows one sheet view over its content view. */
class BottomSheetLayout(context: Context) : FrameLayout(context) {

    enum class k_2 { HIDDEN, PEEKED, EXPANDED }

    fun interface j_2 {
        fun a(state: k_2)
    }

    private val listeners = CopyOnWriteArrayList<j_2>()
    private var state = k_2.HIDDEN
    var sheetView: View? = null
        private set
    private var contentView: View? = null
    val isSheetShowing: Boolean
        get() = state != k_2.HIDDEN

    fun setContentView(view: View) {
        contentView?.let { removeView(it) }
        contentView = view
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun addOnSheetStateChangeListener(listener: j_2) {
        listeners.add(listener)
    }

    fun E(listener: j_2) {
        listeners.remove(listener)
    }

    /** Shows sheet peeked over the content, replacing any sheet already shown. */
    fun showWithSheetView(sheet: View) {
        sheetView?.let { removeView(it) }
        sheetView = sheet
        addView(sheet, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        setState(k_2.PEEKED)
    }

    /** Expands the shown sheet. */
    fun t() {
        if (sheetView != null) setState(k_2.EXPANDED)
    }

    /** Dismisses the sheet. */
    fun r() {
        sheetView?.let { removeView(it) }
        sheetView = null
        setState(k_2.HIDDEN)
    }

    private fun setState(newState: k_2) {
        if (state == newState) return
        state = newState
        listeners.forEach { it.a(newState) }
    }
}
