/*
 * Gives each dialog answer an empty open method, so a listener overrides only the answers it
 * needs.
 */
package flipboard.gui.dialog

import androidx.fragment.app.DialogFragment

/** Listener of a choice dialog; each answer does nothing unless overridden. */
open class SheetActionAdapter {
    open fun onConfirm(dialog: DialogFragment) {}

    open fun onCancel(dialog: DialogFragment) {}

    open fun onDismiss(dialog: DialogFragment) {}
}
