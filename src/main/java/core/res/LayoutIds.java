/*
 * Copies a layout id, which a LayoutInflater turns into a view.
 */
package core.res;

import app.R;

/** Layouts of the item action sheets. */
public final class LayoutIds {
    public static final int show_less_topic_row = R.layout.show_less_topic_row;
}
