/*
 * Wraps a feed section link whose remote id is known; the conversion returns null when the link
 * has no remote id.
 */
package flipboard.model

/**
 * A section link that names its section, so it can be opened.
 */
class ValidSectionLink(val remoteId: String, val title: String?, val image: Image?, val feedType: String? = null)

fun FeedSectionLink.toValidSectionLink(): ValidSectionLink? = remoteid?.let { ValidSectionLink(it, title, image, feedType) }
