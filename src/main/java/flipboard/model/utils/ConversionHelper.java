/*
 * Builds a FeedSectionLink from a Section by copying its remote id and title and setting the feed
 * type the caller passes; no other link fields are set here.
 */
package flipboard.model.utils;

import flipboard.model.FeedSectionLink;
import flipboard.service.Section;

/**
 * Converts between service and model objects.
 */
public class ConversionHelper {
    public static FeedSectionLink sectionToFeedSectionLink(Section section, String feedType) {
        FeedSectionLink link = new FeedSectionLink();
        link.remoteid = section.getRemoteId();
        link.title = section.getTitle();
        link.feedType = feedType;
        return link;
    }
}
