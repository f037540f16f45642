/*
 * Fetches the section's sidebar groups by remoteId on the IO scheduler and pushes the result into
 * section.sidebarGroups on the main thread; a failed fetch pushes nothing.
 */
package flipboard.io

import flipboard.service.FlipboardManager
import flipboard.service.Section
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/** Refreshes a section from the server: fetches its sidebar groups and hands them to the section. */
object SectionIo {
    @JvmStatic
    fun refresh(section: Section) {
        FlipboardManager.instance.flapClient.network.fetchSidebarGroups(section.remoteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ section.sidebarGroups.onNext(it) }, {})
    }
}
