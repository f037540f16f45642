/**
 * Stands in for the app's flap server (its HTTP API): an in-process replacement that keeps its
 * state in memory and answers each endpoint the app calls from that state.
 */
package flipboard.service

import flipboard.model.FeedSectionLink
import flipboard.model.FlapObjectResult
import flipboard.model.SidebarGroup
import flipboard.model.flapresponse.FlipboardBaseResponse
import io.reactivex.rxjava3.core.Observable

class FlapServer {
    class Flag(val socialId: String?, val sectionId: String?, val sourceUrl: String?, val type: String)
    class NegativePreference(val type: String, val id: String?, val sectionId: String?, val timestamp: Long)
    class Like(val userId: String?, val socialId: String?, val sectionId: String?)
    class UserReport(val userId: String, val sectionId: String?, val reason: String)

    val flags = mutableListOf<Flag>()
    val boards = linkedMapOf<String, Board>()
    val negativePreferences = mutableListOf<NegativePreference>()
    val unread = mutableSetOf<Pair<String?, String>>()
    val likes = mutableListOf<Like>()
    val reportedUsers = mutableListOf<UserReport>()
    val sidebarGroups = mutableMapOf<String, List<SidebarGroup>>()

    private fun <T : Any> call(body: () -> T): Observable<T> = Observable.fromCallable { synchronized(this) { body() } }

    /** The signed-in user of this session. */
    private val sessionUser get() = FlipboardManager.instance.user.userId

    private fun response(success: Boolean) = FlipboardBaseResponse().also { it.success = success }

    fun flagItem(socialId: String?, sectionId: String?, sourceUrl: String?, type: String) = call {
        flags.add(Flag(socialId, sectionId, sourceUrl, type))
        response(true)
    }

    fun flagMagazine(sectionId: String?, reportType: String) = call {
        flags.add(Flag(null, sectionId, null, reportType))
        response(sectionId != null)
    }

    fun fetchBoards() = call { BoardsResponse(boards.values.toList()) }

    /** Edits a board's topics only when [version] is the board's current one; the version then moves on. */
    fun updateBoardAddAndRemoveSections(boardId: String, addSectionIds: List<String>?, removeSectionIds: List<String>, version: Int) = call {
        val board = boards[boardId]
        if (board == null || board.version != version) {
            response(false)
        } else {
            val added = addSectionIds.orEmpty().map { id -> FeedSectionLink().also { it.remoteid = id } }
            val kept = board.subsections.filter { it.remoteid !in removeSectionIds }
            boards[boardId] = Board(boardId, board.remoteid, version + 1, kept + added)
            response(true)
        }
    }

    /** Records a "show less" of a topic, URL, domain or author in a section; [undo] takes it back. */
    fun negativePreferences(type: String, id: String?, sectionId: String?, timestamp: Long, undo: Boolean) = call {
        negativePreferences.removeAll { it.type == type && it.id == id && it.sectionId == sectionId }
        if (!undo) negativePreferences.add(NegativePreference(type, id, sectionId, timestamp))
        response(true)
    }

    fun markUnread(userId: String?, sectionId: String?, itemIds: List<String>) = call {
        itemIds.forEach { unread.add(sectionId to it) }
        response(userId != null)
    }

    fun markRead(userId: String?, sectionId: String?, itemIds: List<String>) = call {
        itemIds.forEach { unread.remove(sectionId to it) }
        response(true)
    }

    fun like(socialId: String?, sectionId: String?, liked: Boolean) = call {
        val userId = sessionUser
        likes.removeAll { it.userId == userId && it.socialId == socialId }
        if (liked) likes.add(Like(userId, socialId, sectionId))
        response(userId != null && socialId != null)
    }

    fun reportUser(userId: String, sectionId: String?, reason: String) = call {
        reportedUsers.add(UserReport(userId, sectionId, reason))
        response(true)
    }

    fun fetchSidebarGroups(sectionId: String?) = call { sidebarGroups[sectionId].orEmpty() }

    val followers = mutableMapOf<String, List<String>>()
    fun fetchFollowers(sectionId: String) = call { followers[sectionId].orEmpty() }

    class Comment(val socialId: String?, val sectionId: String?, val text: String)
    class Flip(val url: String, val sectionId: String?, val title: String?)
    val shortLinks = linkedMapOf<String, String>()
    val comments = mutableListOf<Comment>()
    val flips = mutableListOf<Flip>()
    val removedItems = mutableSetOf<Pair<String?, String?>>()
    val mutedSections = mutableSetOf<String?>()

    /** The share link of [url], made on first request and kept. */
    fun shortenUrl(url: String) = call {
        FlapObjectResult<String>().also {
            it.result = shortLinks.getOrPut(url) { "https://flip.it/" + shortLinks.size.toString(36) }
            it.success = url.isNotBlank()
        }
    }

    fun postComment(socialId: String?, sectionId: String?, text: String) = call {
        if (text.isNotBlank()) comments.add(Comment(socialId, sectionId, text))
        response(text.isNotBlank())
    }

    fun fetchLikes(socialId: String?) = call { likes.filter { it.socialId == socialId }.mapNotNull { it.userId } }

    fun flip(url: String, sectionId: String?, title: String?) = call {
        flips.add(Flip(url, sectionId, title))
        response(true)
    }

    fun removeItem(socialId: String?, sectionId: String?) = call { response(removedItems.add(socialId to sectionId)) }

    fun muteSection(sectionId: String?, muted: Boolean) = call {
        if (muted) mutedSections.add(sectionId) else mutedSections.remove(sectionId)
        response(true)
    }
}
