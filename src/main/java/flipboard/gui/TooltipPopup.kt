/*
 * Builds a LinearLayout panel holding an optional pointer strip and the content, then shows it as
 * a drop-down below the anchor at its wrapped size. Pointer and content share one colour, so they
 * read as a single shape over the window background. The caller's onDismiss runs whenever the
 * popup closes.
 */
package flipboard.gui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

/**
 * A popup below its anchor showing content on a panel of the given colour, with a small pointer
 * towards the anchor when showPointer is set. Dismissal calls onDismiss.
 */
class TooltipPopup(
    context: Context,
    private val anchor: View,
    content: View,
    orientation: Orientation,
    color: Int,
    showPointer: Boolean,
    backgroundColor: Int,
    onDismiss: () -> Unit
) : PopupWindow(context) {

    /**
     * With VERTICAL, the pointer is stacked above the content.
     */
    enum class Orientation { VERTICAL }

    init {
        // Sizes are given in dp and converted by density. For example, at density 2 the pointer is
        // 24×12 px with a 32 px start margin.
        val density = context.resources.displayMetrics.density
        val panel = LinearLayout(context)
        panel.orientation = if (orientation == Orientation.VERTICAL) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        if (showPointer) {
            panel.addView(View(context).apply { setBackgroundColor(color) }, LinearLayout.LayoutParams((12 * density).toInt(), (6 * density).toInt()).apply { marginStart = (16 * density).toInt() })
        }
        // The content's own background is replaced by the tooltip colour, so it matches the
        // pointer.
        content.setBackgroundColor(color)
        panel.addView(content)
        contentView = panel
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(backgroundColor))
        // Runs on every dismissal, whether by tap, outside touch or a direct dismiss call.
        setOnDismissListener { onDismiss() }
    }

    /**
     * A dismissible tooltip closes on a tap on it, and takes focus so a touch outside closes it.
     */
    fun setDismissible(dismissible: Boolean) {
        isFocusable = dismissible
        contentView.setOnClickListener(if (dismissible) View.OnClickListener { dismiss() } else null)
    }

    fun show() {
        // Placed below the anchor and aligned with its left edge, which is where the pointer's
        // start margin puts it.
        showAsDropDown(anchor)
    }
}
