/*
 * Holds a comment's text as its single public field.
 */
package flipboard.model;

/**
 * A comment posted on an item.
 */
public class Commentary {
    public String text;
}
