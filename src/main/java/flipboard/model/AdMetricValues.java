/*
 * Holds the share and unfollow entries and can be Java-serialized.
 */
package flipboard.model;

import java.io.Serializable;

/**
 * The tracking URLs that an ad's metrics are reported to.
 */
public class AdMetricValues implements Serializable {
    public String share;
    public String unfollow;
}
