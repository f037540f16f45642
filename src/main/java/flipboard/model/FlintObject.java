/*
 * Holds the list of ads in an ad response.
 */
package flipboard.model;

import java.util.List;

/**
 * The ad server's answer to an ad query.
 */
public class FlintObject {
    public List<Ad> ads;
}
