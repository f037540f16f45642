/*
 * Builds a bottom-sheet dialog from the action_sheet layout. The constructor inflates the sheet
 * and makes it the dialog's content, so every view lookup refers to that one layout. Rows are
 * inflated against the items container and then attached to it. Plain rows can dismiss the sheet
 * before running their handler. The title, description and Done button become visible only when
 * they are set, and callers configure everything before calling show.
 */
package flipboard.util

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.res.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import flipboard.activities.FlipboardActivity

/**
 * A bottom sheet of rows: plain rows that act when tapped, custom rows, an optional title,
 * description, loading indicator and Done button. Cancelling (back or a tap outside) calls the
 * cancel listener.
 */
class ActionSheet private constructor(private val activity: FlipboardActivity) {

    /**
     * Holds the title and check views of one row inflated from action_sheet_item; click handlers
     * receive it.
     */
    class ItemViewHolder(val itemView: View) {
        val titleView: TextView = itemView.findViewById(R.id.action_sheet_item_title)
        val checkView: View = itemView.findViewById(R.id.action_sheet_item_check)
    }

    val dialog = BottomSheetDialog(activity)
    /**
     * Inflated without a parent; init attaches it as the dialog's content.
     */
    private val sheetView: View = LayoutInflater.from(activity).inflate(R.layout.action_sheet, null)
    private val titleView: TextView = sheetView.findViewById(R.id.action_sheet_title)
    private val descriptionView: TextView = sheetView.findViewById(R.id.action_sheet_description)
    private val loadingView: View = sheetView.findViewById(R.id.action_sheet_loading)
    private val itemsView: LinearLayout = sheetView.findViewById(R.id.action_sheet_items)
    private val doneButton: View = sheetView.findViewById(R.id.action_sheet_done)

    init {
        dialog.setContentView(sheetView)
    }

    fun setTitle(titleRes: Int) {
        titleView.setText(titleRes)
        titleView.visibility = View.VISIBLE
    }

    /** The description may hold clickable spans, so it takes taps on links. */
    fun setDescription(text: CharSequence) {
        descriptionView.text = text
        descriptionView.movementMethod = LinkMovementMethod.getInstance()
        descriptionView.visibility = View.VISIBLE
    }

    fun setLoading(loading: Boolean) {
        // GONE rather than INVISIBLE, so a hidden indicator takes no space.
        loadingView.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Adapts a handler that takes no arguments to addTextItem, so these rows dismiss the sheet on
     * a tap.
     */
    fun addItem(titleRes: Int, onClick: () -> Unit) = addTextItem(activity.getString(titleRes)) { onClick() }

    fun addTextItem(text: CharSequence, dismissOnClick: Boolean = true, onClick: (ItemViewHolder) -> Unit) {
        // Inflated with the items container as parent for its layout params, but not attached
        // until addCustomView.
        val holder = ItemViewHolder(inflateCustomView(R.layout.action_sheet_item))
        holder.titleView.text = text
        holder.itemView.setOnClickListener {
            // With dismissOnClick the sheet is dismissed before onClick runs, so the handler sees
            // it already closing.
            if (dismissOnClick) dismiss()
            onClick(holder)
        }
        addCustomView(holder.itemView)
    }

    fun addCustomView(view: View) = itemsView.addView(view)

    /**
     * attachToRoot is false, so callers add the view themselves, usually through addCustomView.
     */
    fun inflateCustomView(layoutRes: Int): View = LayoutInflater.from(activity).inflate(layoutRes, itemsView, false)

    /** Shows the Done button; the listener dismisses the sheet itself. */
    fun setDoneListener(listener: () -> Unit) {
        doneButton.visibility = View.VISIBLE
        doneButton.setOnClickListener { listener() }
    }

    /**
     * Runs only when the dialog is cancelled; a dismiss call, including the one a row makes, does
     * not trigger it.
     */
    fun setOnCancelListener(listener: () -> Unit) = dialog.setOnCancelListener { listener() }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    companion object {
        @JvmStatic
        fun create(activity: FlipboardActivity) = ActionSheet(activity)
    }
}
