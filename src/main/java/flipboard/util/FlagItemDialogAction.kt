/*
 * Handles confirm, cancel and dismiss for a dialog that flags a feed item. On confirm it may hide
 * the item locally, posts a flagged-item event, sends a flag request to the flap API on the io
 * scheduler and logs the outcome, then calls the optional callback. Cancel and dismiss both call
 * the optional cancelled listener, each with a null view.
 */
package flipboard.util

import android.view.View
import androidx.fragment.app.DialogFragment
import app.util.rx.IgnoreSubscriber
import flipboard.gui.dialog.SheetActionAdapter
import flipboard.model.FeedItem
import flipboard.model.flapresponse.FlipboardBaseResponse
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.service.User
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class FlagItemDialogAction internal constructor(private val hideItemAfterFlag: Boolean,
                                    private val item: FeedItem,
                                    private val section: Section,
                                    private val reportType: String,
                                    private val callback: View.OnClickListener?,
                                    private val cancelled: View.OnClickListener?)
    : SheetActionAdapter() {
    override fun onConfirm(dialog: DialogFragment) {
        if (hideItemAfterFlag) {
            FlipboardManager.instance.user().hideItem(item)
        }
        FlipboardManager.instance.user().events.post(User.ItemFlaggedEvent(User.EventType.FLAGGED_ITEM, item))
        // The report section id prefers the item's own sectionIdToReportWhenFlagged and falls back
        // to section.remoteId() only when that is null.
        var sectionId: String? = item.sectionIdToReportWhenFlagged
        if (sectionId == null) sectionId = section.remoteId()
        val socialId = item.feedItemSocialId
        val request: Observable<FlipboardBaseResponse>
        // Section covers are reported as magazines by section id and report type; every other item
        // goes through flagItem with its social id, section id and source URL.
        if (item.isSectionCover) {
            request = FlipboardManager.instance.services().flapApi().flagMagazine(sectionId, reportType)
        } else {
            // In a group section the report type passed in is replaced by reportGroupPost.
            val type = if (section.isGroupSection) {
                "reportGroupPost"
            } else {
                reportType
            }
            request = FlipboardManager.instance.services().flapApi().flagItem(socialId, sectionId, item.sourceURL, type)
        }
        // The request runs fire-and-forget: success and failure are only logged, and
        // IgnoreSubscriber consumes the stream.
        request.subscribeOn(Schedulers.io())
                .doOnNext { response ->
                    if (response.success) {
                        FeedNavigator.logger().i("successfully flagged item $socialId")
                    } else {
                        ComponentLogger.general.w("failed to flag $socialId")
                    }
                }
                .doOnError { throwable -> ComponentLogger.general.w("failed to flag $socialId") }
                .subscribe(IgnoreSubscriber())
        // The callback runs right after subscribe, without waiting for the server response, so it
        // fires even if the flag later fails.
        if (callback != null) {
            callback.onClick(null)
        }
    }

    override fun onCancel(dialog: DialogFragment) {
        cancelled?.onClick(null)
    }

    override fun onDismiss(dialog: DialogFragment) {
        cancelled?.onClick(null)
    }
}
