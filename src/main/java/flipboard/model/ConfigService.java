/*
 * Holds a service id and a share label, defaulting to "Share", that singularShareItemString
 * returns.
 */
package flipboard.model;

/**
 * The settings of one service (e.g. "flipboard") that the app shares through and signs in to.
 */
public class ConfigService {
    public String id;
    public String shareItemString = "Share";

    public String singularShareItemString() {
        return shareItemString;
    }
}
