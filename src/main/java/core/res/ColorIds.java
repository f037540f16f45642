/*
 * Copies a colour resource id, which getColorCompat turns into a colour value.
 */
package core.res;

import app.R;

/** Colour resources of the item action sheets. */
public final class ColorIds {
    public static final int selected_option_text = R.color.selected_option_text;
}
