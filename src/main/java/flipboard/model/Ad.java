/*
 * Holds an ad's type and subtype, with VideoInfo carrying a video ad's URL, metric values and
 * vertical flag.
 */
package flipboard.model;

/**
 * An ad that the ad server (Flint) returns for a section or a video.
 */
public class Ad {
    public String ad_type;
    public String sub_type;

    /** The video of a video ad. */
    public static class VideoInfo {
        public String url;
        public AdMetricValues metric_values;
        public boolean vertical;
    }
}
