/*
 * Holds a group's id, usage type, render hints, items and pagebox hints.
 */
package flipboard.model;

import java.util.List;

/**
 * A group of items shown beside a feed, with hints on how to render it.
 */
public class SidebarGroup {
    public String groupId;
    public String usageType;
    public List<RenderHint> renderHints;
    public List<FeedItem> items;
    public PageboxHints pageboxHints;

    public static class RenderHint {
        public String type;
    }

    public static class PageboxHints {
        /**
         * A boxed Integer, so a missing index stays null instead of becoming 0.
         */
        public Integer pageIndex;
    }
}
