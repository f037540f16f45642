/*
 * Reads and edits user.homeSections; edits run under a lock on the user inside fromCallable
 * Observables, so nothing changes until one is subscribed, and a SectionEvent is posted only when
 * home changed.
 */
package flipboard.io

import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.service.User
import io.reactivex.rxjava3.core.Observable

/** The user's home (favorites carousel): which sections it holds, and edits of it. */
object SectionUtils {
    @JvmStatic
    fun isInHome(section: Section) = section in FlipboardManager.instance.user.homeSections

    /** Emits whether the section was not in home and is now added. */
    @JvmStatic
    fun addToHome(section: Section, navFrom: String): Observable<Boolean> = Observable.fromCallable {
        val user = FlipboardManager.instance.user
        // Checking and adding in one lock keeps a section from being added twice; a section
        // already there gives false and posts no event.
        synchronized(user) { section !in user.homeSections && user.homeSections.add(section) }.also { if (it) user.eventBus.post(User.SectionEvent(navFrom, section)) }
    }

    /** Emits whether the section was in home and is now removed. */
    @JvmStatic
    fun removeFromHome(section: Section, navFrom: String): Observable<Boolean> = Observable.fromCallable {
        val user = FlipboardManager.instance.user
        synchronized(user) { user.homeSections.remove(section) }.also { if (it) user.eventBus.post(User.SectionEvent(navFrom, section)) }
    }
}
