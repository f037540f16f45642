/*
 * Wraps a legacy item with a fixed type string and source domain; fromFeedItem picks the subclass
 * from the FeedItem's type. Post, video and audio items also carry author names through
 * AuthorInterface, while section and franchise items carry only a title.
 */
package flipboard.model

/**
 * An item of a known kind, built from the feed item (its legacy item) that it wraps.
 */
abstract class ValidItem<T>(val legacyItem: T, private val itemType: String, private val domain: String?) {
    fun getType(): String = itemType

    fun getSourceDomain(): String? = domain

    companion object {
        /** Null for an item without an id, which cannot be told apart from others. */
        @JvmStatic
        fun fromFeedItem(item: FeedItem): ValidItem<FeedItem>? {
            // A null id yields null, which ViewHistoryEntity.fromFeedItem turns into no row and
            // the serializer into an exception.
            if (item.id == null) return null
            val domain = item.sourceDomain
            // Any other type, null included, becomes a PostItem typed "post": "audio" gives an
            // AudioItem typed "audio", while "article" gives a post.
            return when (item.type) {
                "video" -> VideoItem(item, domain, item.title, item.authorDisplayName, item.authorUsername)
                "audio" -> AudioItem(item, domain, item.title, item.authorDisplayName, item.authorUsername)
                "section" -> SectionLinkItem(item, domain, item.title)
                "franchise" -> FranchiseItem(item, domain, item.title)
                else -> PostItem(item, domain, item.title, item.authorDisplayName, item.authorUsername)
            }
        }
    }
}

interface AuthorInterface {
    val authorDisplayName: String?
    val authorUsername: String?
}

/**
 * getType for each subclass returns the string passed up here, not the FeedItem's own type.
 */
class PostItem<T>(legacyItem: T, domain: String?, val title: String?,
                  override val authorDisplayName: String?, override val authorUsername: String?)
    : ValidItem<T>(legacyItem, "post", domain), AuthorInterface

class VideoItem<T>(legacyItem: T, domain: String?, val title: String?,
                   override val authorDisplayName: String?, override val authorUsername: String?)
    : ValidItem<T>(legacyItem, "video", domain), AuthorInterface

class AudioItem<T>(legacyItem: T, domain: String?, val title: String?,
                   override val authorDisplayName: String?, override val authorUsername: String?)
    : ValidItem<T>(legacyItem, "audio", domain), AuthorInterface

class SectionLinkItem<T>(legacyItem: T, domain: String?, val title: String?)
    : ValidItem<T>(legacyItem, "section", domain)

class FranchiseItem<T>(legacyItem: T, domain: String?, val title: String?)
    : ValidItem<T>(legacyItem, "franchise", domain)
