/*
 * Holds an item's server fields as public fields, with helpers that derive sharing, authorship and
 * the primary item from them. relatedTopics starts as an empty list, while other references start
 * null. A second constructor turns a section link into a section item.
 */
package flipboard.model;

import java.util.ArrayList;
import java.util.List;

import flipboard.service.User;

/**
 * An item of a feed, as the flap server sends it.
 */
public class FeedItem {
    public String id;
    public String type;
    public String service;
    public String title;
    public String sourceURL;
    public String sourceDomain;
    public String authorDisplayName;
    public String authorUsername;
    public String userid;
    public String remoteid;
    public String feedItemSocialId;
    public String sectionIdToReportWhenFlagged;
    public String h264URL;
    public String verifiedType;
    public int duration;
    public boolean canMute;
    public boolean canShareLink;
    public boolean canReply;
    public boolean canRead;
    public boolean canUnread;
    public boolean isRead;
    public boolean isLiked;
    public boolean paywall;
    public boolean isSection;
    public boolean isSectionCover;
    public boolean preselected;
    public boolean sponsored;
    public List<String> urls;
    public List<FeedSectionLink> relatedTopics = new ArrayList<>();
    public FeedSectionLink authorSectionLink;
    public FeedSectionLink topicSectionLink;
    public FeedSectionLink optOutSectionLink;
    public FeedSectionLink section;
    public Reason reason;
    public Ad flintAd;
    public AdMetricValues metricValues;
    /** The item that this one wraps (a status around a post), if any. */
    public FeedItem refersTo;

    public FeedItem() {
    }

    /** An item that opens the linked section. */
    public FeedItem(FeedSectionLink link) {
        // The link's remoteid doubles as the item id, so ValidItem.fromFeedItem accepts the result
        // whenever the link has one.
        type = "section";
        isSection = true;
        section = link;
        id = link.remoteid;
        remoteid = link.remoteid;
        title = link.title;
        sourceURL = link.sourceURL;
        service = link.service;
    }

    public FeedItem getPrimaryItem() {
        // A status whose refersTo is a post returns the post; an item with no refersTo returns
        // itself.
        return refersTo != null ? refersTo : this;
    }

    public FeedItem getItemForFlipboardLike() {
        return getPrimaryItem();
    }

    public String getIdString() {
        return id;
    }

    public boolean canShareUrl() {
        return canShareLink && sourceURL != null;
    }

    public boolean canShare(ConfigService configService) {
        // A URL share is enough; otherwise the item must come from the given service, compared by
        // that service's id.
        return canShareUrl() || configService.id.equals(service);
    }

    public boolean isAuthor(User user) {
        // An item without a userid is never the user's own.
        return userid != null && userid.equals(user.getUserId());
    }

    public boolean isSponsoredStoryboard() {
        // Only a sponsored item that is also a section counts.
        return sponsored && isSection;
    }

    /** Why the item is in the feed: a text with the section links it names. */
    public static class Reason {
        public String text;
        public List<FeedSectionLink> sectionLinks;
    }
}
