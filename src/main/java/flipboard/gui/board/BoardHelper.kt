/*
 * Wraps a home-change request so the work runs on the io scheduler and its results are handled on
 * the main thread. There, each emitted value is logged as a usage event and reported to the user
 * in the message bar.
 */
package flipboard.gui.board

import app.res.R
import app.util.observeOnMain
import app.util.rx.IgnoreSubscriber
import app.util.subscribeOnIo
import core.usage.UsageEvents
import flipboard.activities.FlipboardActivity
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import io.reactivex.rxjava3.core.Observable

object BoardHelper {
    /**
     * Runs a change of the user's home (the request emits whether it changed anything), logs it
     * with its type, method and source, and tells the user how it went.
     */
    fun handleHomeUpdate(request: Observable<Boolean>, activity: FlipboardActivity, section: Section, type: UsageEvent.EventDataType, navMethod: UsageEvent.MethodEventData, navFrom: String) {
        // Errors show the error message and are then swallowed by IgnoreSubscriber, so they never
        // reach the caller. The disposable is not kept, so the request runs to its end.
        request.subscribeOnIo().observeOnMain()
                .doOnNext { changed ->
                    UsageEvents.create(UsageEvent.EventCategory.general, UsageEvent.EventAction.tap_action, section, null, null)
                            .set(UsageEvent.CommonEventData.type, type)
                            .set(UsageEvent.CommonEventData.method, navMethod)
                            .set(UsageEvent.CommonEventData.nav_from, navFrom)
                            .set(UsageEvent.CommonEventData.success, if (changed) 1 else 0)
                            .submit()
                    // Each emission logs and shows a message. success is 1 or 0, so false logs 0
                    // and shows the error text.
                    activity.messageBar.showMessage(activity.getString(if (changed) R.string.section_menu_updated else R.string.action_error))
                }
                .doOnError { activity.messageBar.showMessage(activity.getString(R.string.action_error)) }
                .subscribe(IgnoreSubscriber())
    }
}
