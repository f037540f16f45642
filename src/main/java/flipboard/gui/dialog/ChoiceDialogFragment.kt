/*
 * Collects title, message, button label, optional view and listener through setters, then builds a
 * MaterialAlertDialog from them in onCreateDialog, so the setters must run before the dialog is
 * created. The answered flag links the button handlers to onDismiss, so each close gives the
 * listener one call.
 */
package flipboard.gui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A confirm dialog: the positive button calls onConfirm, the negative one onCancel, and closing it
 * without an answer onDismiss.
 */
class ChoiceDialogFragment : DialogFragment() {
    private var title: String? = null
    private var message: CharSequence? = null
    /**
     * Zero means unset, since a valid Android resource id is never zero.
     */
    private var messageRes = 0
    private var positiveRes = android.R.string.ok
    private var customView: View? = null
    private var listener: SheetActionAdapter? = null
    /**
     * Set by either button; a button press also dismisses the dialog, and without this flag
     * onDismiss would call the listener a second time.
     */
    private var answered = false

    fun setTitleText(title: String) {
        this.title = title
    }

    fun setMessageText(message: CharSequence) {
        this.message = message
    }

    fun setMessageResource(messageRes: Int) {
        this.messageRes = messageRes
    }

    fun setPositiveButtonResource(positiveRes: Int) {
        this.positiveRes = positiveRes
    }

    fun setCustomView(view: View) {
        customView = view
    }

    fun setDialogListener(listener: SheetActionAdapter) {
        this.listener = listener
    }

    fun show(activity: FragmentActivity, tag: String) {
        show(activity.supportFragmentManager, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireContext())
                .setTitle(title)
                .setPositiveButton(positiveRes) { _, _ ->
                    answered = true
                    listener?.onConfirm(this)
                }
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    answered = true
                    listener?.onCancel(this)
                }
        // A nonzero message resource wins over message text; with neither set, setMessage receives
        // null.
        if (messageRes != 0) builder.setMessage(messageRes) else builder.setMessage(message)
        customView?.let { builder.setView(it) }
        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!answered) listener?.onDismiss(this)
    }
}
