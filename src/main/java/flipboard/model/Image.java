/*
 * Holds an image's URL as its only field.
 */
package flipboard.model;

/**
 * An image reference of an item or section.
 */
public class Image {
    public String url;
}
