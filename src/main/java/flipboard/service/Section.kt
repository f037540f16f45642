/*
 * Models a feed section with mutable flags and server metadata; most members are aliases or exact
 * comparisons on feedType. Equality and hashing use only sectionId, so two objects with the same
 * id count as one in maps and in User.sections, whatever their other fields hold.
 */
package flipboard.service

import flipboard.model.AdMetricValues
import flipboard.model.FeedItem
import flipboard.model.SidebarGroup
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * A feed the user can open: its ids, its kind (feedType) and the metadata the server sends with it.
 * Identity is the section id, so a Section can key maps.
 */
class Section(val sectionId: String, var title: String? = null, var feedType: String? = null) {
    /**
     * Starts equal to sectionId and can be changed later; feedId and remoteId() read this field.
     */
    var remoteId: String? = sectionId
    val meta = Meta()
    val sectionInfo get() = meta
    var isPublic = true
    var isHidden = false
    var isMuted = false
    var adMetricValues: AdMetricValues? = null
    /** Emits the sidebar groups each time the feed is loaded (SectionIo.refresh). */
    val sidebarGroups: BehaviorSubject<List<SidebarGroup>> = BehaviorSubject.create()

    class Meta {
        var dynamicFeed = false
        var magazineTarget: String? = null
        var reason: FeedItem.Reason? = null
        var adHints: AdHints? = null
        var ownerId: String? = null
        var locked = false
        var showLogo = false
        var personalizable = false
        var supportsTopicFeedback = false
    }

    val feedId get() = remoteId
    /**
     * The kind checks compare strings exactly, so a null feedType makes all of them false.
     */
    val isMagazine get() = feedType == "magazine"
    val isCover get() = feedType == "cover"
    val isRecommended get() = feedType == "recommended"
    val isToc get() = feedType == "toc"
    val isTopic get() = feedType == "topic"
    val isGroup get() = feedType == "group"
    val isGroupSection get() = isGroup
    val supportsTopicFeedback get() = meta.supportsTopicFeedback
    /**
     * Reads FlipboardManager.instance, so the manager must exist first.
     */
    val isFollowed get() = FlipboardManager.instance.user.isFollowing(this)

    fun remoteId() = remoteId
    fun sectionId() = sectionId
    fun title() = title
    fun meta() = meta
    fun feed() = meta
    fun sectionKind() = feedType
    fun isCustom() = feedType == "custom"
    fun isBrand() = feedType == "brand"
    fun isLocked() = meta.locked
    fun showsLogo() = meta.showLogo
    fun canPersonalize() = meta.personalizable
    /**
     * Items can be muted in topic sections, and in any section whose meta supports topic feedback.
     */
    fun canMuteItems() = isTopic || meta.supportsTopicFeedback
    /**
     * A null ownerId never matches, even for an anonymous user whose userId is also null.
     */
    fun isOwnedBy(user: User) = meta.ownerId != null && meta.ownerId == user.userId
    fun isOwnSection() = isOwnedBy(FlipboardManager.instance.user)

    override fun equals(other: Any?) = other is Section && other.sectionId == sectionId
    override fun hashCode() = sectionId.hashCode()
}

/** The ad targeting the server sends with a section's feed. */
class AdHints(val units: List<AdUnit> = emptyList())

class AdUnit(val unit_id: String?)
