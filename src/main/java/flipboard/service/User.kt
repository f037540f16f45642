/*
 * Holds the user's state in mutable in-memory collections and announces changes on an EventBus. A
 * user is anonymous while userId is null. Lookups scan lists in order, and following a section
 * depends on Section equality by sectionId.
 */
package flipboard.service

import flipboard.model.FeedItem
import flipboard.model.FeedSectionLink
import flipboard.toolbox.usage.UsageEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The signed-in (or anonymous) user: followed sections, own magazines, service accounts, mutes and
 * hidden items. Changes are announced on [eventBus].
 */
class User {
    val sections = mutableListOf<Section>()
    val homeSections = mutableListOf<Section>()
    val magazines = mutableListOf<Magazine>()
    val sectionLinks = mutableListOf<FeedSectionLink>()
    val accounts = mutableMapOf<String, Account>()
    val hiddenItems = mutableSetOf<FeedItem>()
    /**
     * A set, so muting the same domain twice keeps one entry.
     */
    val mutedDomains = mutableSetOf<String>()
    /**
     * MutedAuthor is a data class, so muting the same author twice adds a second, equal entry to
     * this list.
     */
    val mutedAuthors = mutableListOf<MutedAuthor>()
    val eventBus = EventBus()
    val events get() = eventBus

    var userId: String? = null
    val isAnonymous get() = userId == null
    fun isLoggedIn() = !isAnonymous
    /**
     * Liking is disabled exactly when the user is anonymous.
     */
    fun isLikeDisabled() = isAnonymous

    fun isFollowing(section: Section) = section in sections
    fun findSection(sectionId: String?) = sections.find { it.sectionId == sectionId }
    /**
     * Returns the first magazine whose target equals the argument; a null target matches a
     * magazine whose target is null.
     */
    fun getMagazine(magazineTarget: String?) = magazines.find { it.magazineTarget == magazineTarget }
    fun accountForService(serviceId: String) = accounts[serviceId]

    /** Stops following [section]; [adUnfollowUrl] is the ad's unfollow metric, fired when given. */
    fun unfollowSection(section: Section, notify: Boolean, navFrom: String, adUnfollowUrl: String?, filter: UsageEvent.Filter?) {
        // The event is posted only when the section was actually followed and notify is set.
        if (sections.remove(section) && notify) eventBus.post(SectionEvent(navFrom, section))
        // The ad metric fires whenever a URL is given, even if the section was not followed.
        if (adUnfollowUrl != null) AdMetrics.track(adUnfollowUrl, null, false, false)
    }

    fun hideItem(item: FeedItem) {
        hiddenItems.add(item)
    }

    fun removeSectionLink(link: FeedSectionLink) {
        sectionLinks.remove(link)
    }

    fun muteDomain(domain: String?) {
        // A null domain is ignored.
        if (domain != null) mutedDomains.add(domain)
    }

    fun muteAuthor(link: FeedSectionLink) {
        mutedAuthors.add(MutedAuthor(link.userID, link.username, link.title, link.service))
    }

    class EventBus {
        /**
         * Serialized, so posts from several threads are delivered one at a time.
         */
        private val subject = PublishSubject.create<Any>().toSerialized()
        /**
         * Only subscribers present at the time of the post receive it; nothing is replayed to
         * later ones.
         */
        fun post(event: Any) = subject.onNext(event)
        fun events(): Observable<Any> = subject
    }

    enum class EventType { FLAGGED_ITEM }
    enum class ItemEventType { OFF_TOPIC, DISINTEREST }
    class ItemFlaggedEvent(val type: EventType, val item: FeedItem)
    class ItemEvent(val type: ItemEventType, val item: FeedItem)
    class SectionEvent(val navFrom: String, val section: Section)
    class Account(val service: String, val name: String?)
    /**
     * Equality compares all four fields.
     */
    data class MutedAuthor(val userId: String?, val username: String?, val name: String?, val service: String?)
}

/** A magazine of the user's; [author] is who made it. */
class Magazine(val magazineTarget: String?, var title: String?, val author: Author?) {
    class Author(val userid: String?)
}

/** A service bound to one user. */
open class UserService(val user: User)
