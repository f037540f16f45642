package app.home.carousel

import flipboard.model.FeedItem
import flipboard.model.Image
import flipboard.model.ValidItem
import flipboard.model.ValidSectionLink

/**
 * One story of a carousel cover, as the cover shows it.
 */
class CarouselItem(
    val validItem: ValidItem<FeedItem>,
    val sectionLink: ValidSectionLink?,
    val image: Image?,
    val title: CharSequence?,
    val publisherName: CharSequence?,
    val isVideo: Boolean,
    val duration: CharSequence?,
    val isStoryboard: Boolean,
    val storyboardAvatar: Image?,
    val hasLeadingIcon: Boolean
) : PackageItem
