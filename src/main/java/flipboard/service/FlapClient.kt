/*
 * Wraps FlapServer. flapApi and fetchBoards pass straight through, while markUnread runs the
 * server call on the io scheduler and reports the outcome to a callback. Board and BoardsResponse
 * hold the boards the server returns.
 */
package flipboard.service

import flipboard.model.FeedItem
import flipboard.model.FeedSectionLink
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The client of the flap server: [network] is its API (the same object as services().flapApi()),
 * plus the calls that take a callback instead of returning an Observable.
 */
class FlapClient(val network: FlapServer) {
    fun flapApi() = network

    fun fetchBoards() = network.fetchBoards()

    fun markUnread(user: User, sectionId: String?, items: List<FeedItem>, callback: ServiceRequests.RequestCallback<Map<String, Any>>) {
        // Items without an id are left out of the request. On success the callback gets a map
        // holding only the server's success flag; on error it gets the message, or a fixed text
        // when the error has none. No observeOn is used, so the callbacks run on an io thread.
        network.markUnread(user.userId, sectionId, items.mapNotNull { it.id }).subscribeOn(Schedulers.io()).subscribe(
                { callback.onSuccess(mapOf("success" to it.success)) },
                { callback.onFailure(it.message ?: "markUnread failed") })
    }
}

class BoardsResponse(val results: List<Board>)

/** A user's board: its topics (subsections) and the version that guards edits of them. */
class Board(val boardId: String?, val remoteid: String, val version: Int, val subsections: List<FeedSectionLink>)
