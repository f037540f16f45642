/*
 * Copies a colour resource id, which a Context turns into a colour.
 */
package common.res;

import app.R;

/** Resources shared by the item views. */
public final class ResourceIds {
    public static final int itemColor = R.color.item_color;
}
