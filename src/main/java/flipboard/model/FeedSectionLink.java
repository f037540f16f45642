/*
 * Holds a section link's ids, names, feed type, source URL and image.
 */
package flipboard.model;

/**
 * A link to a section (topic, board, magazine or profile) carried on items and reasons.
 */
public class FeedSectionLink {
    public String remoteid;
    public String title;
    public String feedType;
    public String service;
    public String userID;
    public String username;
    public String authorDisplayName;
    public String authorUsername;
    public String sourceURL;
    public Image image;

    @Override
    public String toString() {
        // Prints as its remoteid, so logs show the id, or null.
        return remoteid;
    }
}
