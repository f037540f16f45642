package flipboard.io

import flipboard.service.FlipboardManager
import flipboard.service.Section
import io.reactivex.rxjava3.schedulers.Schedulers

/** Loads a section's feed from the server and hands its sidebar groups to the section. */
object SectionIo {
    @JvmStatic
    fun refresh(section: Section) {
        FlipboardManager.instance.flapClient.network.fetchSidebarGroups(section.remoteId)
                .subscribeOn(Schedulers.io())
                .subscribe({ section.sidebarGroups.onNext(it) }, {})
    }
}
