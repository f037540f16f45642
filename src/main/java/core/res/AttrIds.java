/*
 * Copies one attribute id, whose colour depends on the current theme.
 */
package core.res;

import app.R;

/** Theme attributes holding colours; resolve them with getThemeColor. */
public final class AttrIds {
    public static final int default_option_text = R.attr.default_option_text;
}
