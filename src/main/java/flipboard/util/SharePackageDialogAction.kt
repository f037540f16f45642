/*
 * Defers an already built request until the sheet dialog is confirmed. If the request is cold, it
 * does no work when the dialog is cancelled, because nothing subscribes before onConfirm.
 */
package flipboard.util

import androidx.fragment.app.DialogFragment
import app.util.rx.IgnoreSubscriber
import flipboard.activities.FlipboardActivity
import flipboard.gui.dialog.SheetActionAdapter
import flipboard.service.Section
import io.reactivex.rxjava3.core.Observable

/**
 * Subscribes to the given request once the dialog is confirmed.
 */
class SharePackageDialogAction internal constructor(activity: FlipboardActivity, section: Section, private val request: Observable<*>) : SheetActionAdapter() {
    override fun onConfirm(dialog: DialogFragment) {
        request.subscribe(IgnoreSubscriber())
    }
}
