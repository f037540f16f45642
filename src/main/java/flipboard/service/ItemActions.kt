/*
 * Marks an item read for the current user and section, on the io scheduler, without waiting for
 * the result.
 */
package flipboard.service

import flipboard.model.FeedItem
import io.reactivex.rxjava3.schedulers.Schedulers

/** Records that the user acted on (opened or played) an item: it is marked read on the server. */
object ItemActions {
    @JvmStatic
    fun record(section: Section?, item: FeedItem) {
        // Items without an id are skipped; the empty handlers drop both the result and any error.
        val id = item.id ?: return
        FlipboardManager.instance.flapClient.network.markRead(FlipboardManager.instance.user.userId, section?.remoteId, listOf(id))
                .subscribeOn(Schedulers.io()).subscribe({}, {})
    }
}
